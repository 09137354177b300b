package com.solmerex.solmerex.client.gui;

import com.solmerex.solmerex.kit.KitData;
import com.solmerex.solmerex.network.NetworkConstants;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Kit selection screen with animations for selecting kits.
 */
public class KitSelectScreen extends class_437 {

    private static final int KIT_BUTTON_WIDTH = 90;
    private static final int KIT_BUTTON_HEIGHT = 100;
    private static final int GAP = 10;

    private boolean isClosing = false;
    /**
     * At 20 ticks per second, 10 * 60 = 600 ticks gives the 30 seconds shown by the timer below.
     */
    private int timer = 10 * 60; // 30 second countdown in ticks
    private float animationProgress = 0f;
    private static final float ANIMATION_SPEED = 0.08f;

    public KitSelectScreen() {
        super(class_2561.method_43471("gui.solmerex.kit_select.title"));
    }

    @Override
    protected void method_25426() {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);

        // Header
        context.method_27534(this.field_22793, class_2561.method_43471("gui.solmerex.kit_select.header"),
                                  this.field_22789 / 2, 20, 0xFFFFFF);
        context.method_27534(this.field_22793, class_2561.method_43471("gui.solmerex.kit_select.description"),
                                  this.field_22789 / 2, 35, 0xAAAAAA);

        // Animation progress update
        if (!isClosing && animationProgress < 1.0f) {
            // Progress advances once per rendered frame, so timing follows the frame rate. After
            // 13 frames it reaches about 1.04, slightly above 1.
            animationProgress += ANIMATION_SPEED;
        } else if (isClosing && animationProgress > 0.0f) {
            // Faster closing animation
            animationProgress -= ANIMATION_SPEED * 1.5f;
            // Closing runs at 0.12 per frame, 1.5 times the opening rate. From 1.0 the screen is
            // gone after about nine frames.
            if (animationProgress <= 0.0f) {
                // Calls the parent close directly. This class's own close override only sets
                // isClosing and would never leave the screen.
                super.method_25419();
            }
        }

        // Render background overlay with animation
        float alpha = animationProgress * 0.7f;
        // RGB stays zero and only the alpha byte is set. At full progress 0.7 * 255 gives 178, a
        // mostly opaque black.
        int overlay = (int) (alpha * 255) << 24;
        context.method_25294(0, 0, this.field_22789, this.field_22790, overlay);

        // Kit buttons
        KitData.KitType[] kits = KitData.KitType.values();
        int maxKitsPerRow = 5;
        // Ceiling division: 7 kits give (7 + 4) / 5 = 2 rows.
        int rowCount = (kits.length + maxKitsPerRow - 1) / maxKitsPerRow;

        for (int i = 0; i < kits.length; i++) {
            KitData.KitType kit = kits[i];
            int row = i / maxKitsPerRow;
            // Every row after the first is sized as kits.length - 5 kits, so 7 kits give rows of 5
            // and 2, each centred on its own.
            int col = i % maxKitsPerRow;
            
            // Calculate kits in this specific row
            int kitsInThisRow = (kits.length <= maxKitsPerRow) ? kits.length : 
                ((row == 0) ? maxKitsPerRow : kits.length - maxKitsPerRow);
            
            // Center each row horizontally
            int rowWidth = kitsInThisRow * (KIT_BUTTON_WIDTH + GAP) - GAP;
            // Five kits make a row 5 * 100 - 10 = 490 wide. On a 600-wide screen it starts at x
            // 55.
            int rowStartX = (this.field_22789 - rowWidth) / 2;
            
            int x = rowStartX + col * (KIT_BUTTON_WIDTH + GAP);
            int y = 70 + row * (KIT_BUTTON_HEIGHT + GAP);

            drawKitButton(context, kit, x, y, mouseX, mouseY);
        }

        // Auto-select button
        int autoY = 80 + rowCount * (KIT_BUTTON_HEIGHT + GAP);
        int autoX = (this.field_22789 - 200) / 2;

        // The last kit row ends at 60 + rowCount * 110, so the auto button sits 20 pixels below
        // it.
        boolean autoHovered = isHovered(mouseX, mouseY, autoX, autoY, 200, 20);

        drawFramedBox(context, autoX, autoY, 200, 20,
                     0xCCAA0000, 0xFFFF5555);

        context.method_27534(this.field_22793, class_2561.method_43471("gui.solmerex.kit_select.auto_select"),
                                  this.field_22789 / 2, autoY + 6, 0xFFFFFF);

        // Handle mouse clicks
        if (autoHovered && isMouseClicked) {
            // Clicks are acted on here rather than in the mouse handler. They count only while the
            // pointer is over the button in the same frame.
            selectRandomKit();
        }

        // Timer
        int seconds = timer / 20;
        // Integer division shows 29 as soon as one tick has passed. The text turns red from 5
        // down.
        context.method_27534(this.field_22793, class_2561.method_43469("gui.solmerex.kit_select.timer", seconds),
                                  this.field_22789 / 2, autoY + 30,
                                  seconds <= 5 ? 0xFF5555 : 0xFFFFFF);

        super.method_25394(context, mouseX, mouseY, delta);
        // Clearing here lets one click reach every button drawn this frame, and no later frame.
        isMouseClicked = false; // Reset click state after handling
    }

    private void drawKitButton(class_332 ctx, KitData.KitType kit, int x, int y, int mx, int my) {
        boolean hovered = isHovered(mx, my, x, y, KIT_BUTTON_WIDTH, KIT_BUTTON_HEIGHT);

        // Scale animation (hover scale is fixed at 1.0)
        float hoverScale = hovered ? 1.0f : 1.0f;
        int bgColor = hovered ? 0xDD2A2A2A : 0xCC222222;
        int borderColor = 0xFF666666;

        // Animation transform - centered approach
        int scaledW = (int) (KIT_BUTTON_WIDTH * hoverScale);
        int scaledH = (int) (KIT_BUTTON_HEIGHT * hoverScale);
        int dx = x - (scaledW - KIT_BUTTON_WIDTH) / 2;
        int dy = y - (scaledH - KIT_BUTTON_HEIGHT) / 2;

        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(dx + scaledW / 2.0f, dy + scaledH / 2.0f, 0.0f);
        ctx.method_51448().method_22905(hoverScale * animationProgress, hoverScale * animationProgress, 1.0f);
        // Scaling is centred on the button, so it grows out from its middle as animationProgress
        // rises. Hover testing still uses the unscaled rectangle. The icon at x 21 is centred: (90
        // - 48) / 2.
        ctx.method_51448().method_46416(-scaledW / 2.0f, -scaledH / 2.0f, 0.0f);

        // Button background with border
        drawFramedBox(ctx, 0, 0, KIT_BUTTON_WIDTH, KIT_BUTTON_HEIGHT, bgColor, borderColor);

        // Kit icon
        ctx.method_25290(kit.getIconTexture(), 21, 6, 0.0f, 0.0f, 48, 48, 48, 48);

        // Kit name
        ctx.method_27534(this.field_22793, kit.getDisplayName(), 45, 60, 0xFFFFFF);

        // Restores the transform so the scale does not affect the auto button and timer drawn
        // afterwards.
        ctx.method_51448().method_22909();

        // Handle clicks
        if (hovered && isMouseClicked) {
            selectKit(kit.getId());
        }
    }

    private void drawFramedBox(class_332 ctx, int x, int y, int w, int h, int fillColor, int borderColor) {
        ctx.method_25294(x, y, x + w, y + h, fillColor);
        ctx.method_25294(x + 1, y - 1, x + w - 1, y, borderColor);     // Top
        ctx.method_25294(x + 1, y + h, x + w - 1, y + h + 1, borderColor); // Bottom
        ctx.method_25294(x - 1, y + 1, x, y + h - 1, borderColor);     // Left
        ctx.method_25294(x + w, y + 1, x + w + 1, y + h - 1, borderColor); // Right
    }

    /**
     * Both edges are inclusive, so a 90-wide button answers for 91 columns.
     */
    private boolean isHovered(int mouseX, int mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
    }

    private boolean isMouseClicked = false;

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Any mouse button counts, and the event is always reported as handled.
        isMouseClicked = true;
        return true;
    }

    @Override
    public void method_25393() {
        if (!isClosing) {
            timer--;
            // selectKit sets isClosing, so this fires once and the countdown stops.
            if (timer <= 0) {
                selectRandomKit();
            }
        }
    }

    private void selectKit(int kitId) {
        // Only the first selection sends a packet. Clicks or timer expiry during the fade-out are
        // ignored.
        if (isClosing) return;

        isClosing = true;

        // Send network packet using Fabric API
        class_2540 buf = PacketByteBufs.create();
        // The payload is the kit id as a single int.
        buf.writeInt(kitId);
        ClientPlayNetworking.send(
            NetworkConstants.KIT_SELECT_CHOICE, buf);
    }

    private void selectRandomKit() {
        selectKit(KitData.KitType.getRandomKit().getId());
    }

    @Override
    public boolean method_25422() {
        return false; // Can't escape kit selection
    }

    @Override
    public boolean method_25421() {
        return false; // Don't pause the game
    }

    @Override
    public void method_25419() {
        // The screen actually closes later, when the render fade-out reaches zero.
        isClosing = true;
        // Animation will handle the actual closing
    }
}
