/*
 * Shows every kit in a centred grid over a fading dark backdrop and sends the chosen kit's id to
 * the server, at most once. The player picks by clicking a kit or the auto-select button, or a
 * random kit is chosen when the countdown in method_25393 runs out. Mouse presses only raise a
 * flag; the next drawing pass in method_25394 uses it in its hit tests and then clears it.
 * Choosing sets isClosing, which stops the countdown, blocks further picks, and reverses the
 * animation until the superclass method_25419 is finally called.
 */
package com.solmerex.solmerex.client.gui;

import com.solmerex.solmerex.kit.KitData;
import com.solmerex.solmerex.network.NetworkConstants;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class KitSelectScreen extends class_437 {
    private static final int KIT_BUTTON_WIDTH = 90;
    private static final int KIT_BUTTON_HEIGHT = 100;
    private static final int GAP = 10;
    /**
     * Added once per drawing pass while opening: 12 steps reach 0.96, so the 13th leaves progress
     * at about 1.04 before growth stops.
     */
    private static final float ANIMATION_SPEED = 0.08f;
    private boolean isClosing = false;
    private int timer = 600; // 30 seconds * 20 ticks per second
    private float animationProgress = 0f;
    
    public KitSelectScreen() {
        super(class_2561.method_43471("gui.solmerex.kit_select.title"));
    }
    
    @Override
    protected void method_25426() {
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Render main background
        this.method_25420(context);
        
        // Draw header text
        context.method_27534(field_22793, 
            class_2561.method_43471("gui.solmerex.kit_select.header"), 
            field_22789 / 2, 20, 0xFFFFFF);
            
        // Draw description
        context.method_27534(field_22793,
            class_2561.method_43471("gui.solmerex.kit_select.description"),
            field_22789 / 2, 35, 0xAAAAAA);
        
        // Update animation
        if (!isClosing && animationProgress < 1f) {
            // Progress can pass 1 by up to one step, because the check happens before the add.
            animationProgress += ANIMATION_SPEED;
        } else if (isClosing && animationProgress > 0f) {
            // Closing runs 1.5 times faster, 0.12 per pass, so from about 1.04 it reaches zero
            // after about 9 passes.
            animationProgress -= ANIMATION_SPEED * 1.5f;
            if (animationProgress <= 0f) {
                // This is the only place the superclass close runs; the override below just sets
                // the flag, so the fade always finishes first.
                super.method_25419();
                return;
            }
        }
        
        // Apply animation to background
        float alpha = animationProgress * 0.7f;
        // Puts alpha in the top byte over black. At progress 1.04, 0.728 * 255 truncates to 185,
        // giving 0xB9000000.
        int backgroundColor = ((int)(alpha * 255) << 24);
        context.method_25294(0, 0, field_22789, field_22790, backgroundColor);
        
        // Draw kits with grid layout
        if (!isClosing || animationProgress > 0f) {
            var kits = KitData.KitType.values();
            // For 7 kits, (7 + 4) / 5 = 2 rows.
            int rows = (kits.length + 4) / 5; // Ceiling division, max 5 kits per row
            
            // Start Y position for the grid, accounting for header
            int startY = 70;
            
            for (int i = 0; i < kits.length; i++) {
                var kit = kits[i];
                int row = i / 5;
                int col = i % 5;
                
                // The second row holds whatever doesn't fit in the first
                int kitsInThisRow = kits.length <= 5 ? kits.length : (row == 0 ? 5 : kits.length - 5);
                
                // Calculate starting X position for this row to center the kits
                int totalRowWidth = (KIT_BUTTON_WIDTH + GAP) * kitsInThisRow - GAP;
                // With 7 kits, row 0 is 5 * 100 - 10 = 490 pixels wide and row 1 is 2 * 100 - 10 =
                // 190, and each row is centred on its own.
                int startX = (field_22789 - totalRowWidth) / 2;
                
                int x = startX + col * (KIT_BUTTON_WIDTH + GAP);
                int y = startY + row * (KIT_BUTTON_HEIGHT + GAP);
                
                drawKitButton(context, kit, x, y, mouseX, mouseY);
            }
            
            // Draw auto-select button below the kits
            int randomButtonY = startY + rows * (KIT_BUTTON_HEIGHT + GAP) + 10;
            int buttonWidth = 200;
            int buttonX = (field_22789 - buttonWidth) / 2;
            boolean randomHovered = isHovered(mouseX, mouseY, buttonX, randomButtonY, buttonWidth, 20);
            
            drawFramedBox(context, buttonX, randomButtonY, buttonWidth, 20, 0xCCAA0000, 0xFFFF5555);
            context.method_27534(field_22793,
                class_2561.method_43471("gui.solmerex.kit_select.auto_select"),
                field_22789 / 2, randomButtonY + 6, 0xFFFFFF);
                
            // The click is read here, so it counts for the auto-select button in the same pass as
            // it counts for the kit buttons drawn above.
            if (randomHovered && isMouseClicked && !isClosing) {
                selectRandomKit();
            }
            
            // Draw timer below the button
            int seconds = timer / 20;
            // Integer division makes 600 show 30, and the text turns red once timer drops below
            // 120.
            context.method_27534(field_22793,
                class_2561.method_43469("gui.solmerex.kit_select.timer", seconds),
                field_22789 / 2, randomButtonY + 30, seconds <= 5 ? 0xFF5555 : 0xFFFFFF);
        }
        
        // Render widgets
        super.method_25394(context, mouseX, mouseY, delta);
        // Clearing the flag after every hit test means one press triggers at most one pass. The
        // early return above skips this, but by then the screen is closing.
        isMouseClicked = false;
    }
    
    /**
     * Draws one kit card that grows from its centre as animationProgress rises. Its hover test
     * uses the full unscaled rectangle, whatever the current scale.
     */
    private void drawKitButton(class_332 ctx, KitData.KitType kit, int x, int y, int mx, int my) {
        boolean hovered = isHovered(mx, my, x, y, KIT_BUTTON_WIDTH, KIT_BUTTON_HEIGHT);
        
        // With scale fixed at 1, scaledWidth is 90 and adjustedX equals x, so the centring offsets
        // are zero.
        float scale = 1.0f;
        int backgroundColor = hovered ? 0xDD2A2A2A : 0xCC222222;
        int borderColor = 0xFF666666;
        
        int scaledWidth = (int)(KIT_BUTTON_WIDTH * scale);
        int scaledHeight = (int)(KIT_BUTTON_HEIGHT * scale);
        int adjustedX = x - (scaledWidth - KIT_BUTTON_WIDTH) / 2;
        int adjustedY = y - (scaledHeight - KIT_BUTTON_HEIGHT) / 2;
        
        // Apply matrix transformations for scaling
        ctx.method_51448().method_22903();
        // Moves to the card centre, scales by progress, then moves back, so drawing at 0,0 below
        // lands at x,y once the scale reaches 1.
        ctx.method_51448().method_46416(adjustedX + scaledWidth / 2f, adjustedY + scaledHeight / 2f, 0);
        ctx.method_51448().method_22905(scale * animationProgress, scale * animationProgress, 1);
        ctx.method_51448().method_46416(-scaledWidth / 2f, -scaledHeight / 2f, 0);
        
        // Draw the button background with border
        drawFramedBox(ctx, 0, 0, KIT_BUTTON_WIDTH, KIT_BUTTON_HEIGHT, backgroundColor, borderColor);
        
        // Draw kit icon
        ctx.method_25290(kit.getIconTexture(), 21, 6, 0, 0, 48, 48, 48, 48);
        
        // Draw kit name
        ctx.method_27534(field_22793, kit.getDisplayName(), 
            KIT_BUTTON_WIDTH / 2, 60, 0xFFFFFF);
        
        // End matrix transformations
        ctx.method_51448().method_22909();
        
        // Handle click (ignored once the screen is closing)
        if (hovered && isMouseClicked && !isClosing) {
            // Selecting from inside the loop is safe to repeat, because selectKit ignores every
            // call after the first.
            selectKit(kit.getId());
        }
    }
    
    /**
     * Each border edge sits one pixel outside the fill and is inset one pixel at both ends, so the
     * four corner pixels stay unpainted.
     */
    private void drawFramedBox(class_332 ctx, int x, int y, int width, int height, int fillColor, int borderColor) {
        // Fill
        ctx.method_25294(x, y, x + width, y + height, fillColor);
        
        // Border (top, bottom, left, right)
        ctx.method_25294(x + 1, y - 1, x + width - 1, y, borderColor); // top
        ctx.method_25294(x + 1, y + height, x + width - 1, y + height + 1, borderColor); // bottom
        ctx.method_25294(x - 1, y + 1, x, y + height - 1, borderColor); // left
        ctx.method_25294(x + width, y + 1, x + width + 1, y + height - 1, borderColor); // right
    }
    
    private boolean isHovered(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Both edges are inclusive, so a 90-wide button answers to 91 pixel columns.
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }
    
    private boolean isMouseClicked = false;
    
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!isClosing) {
            // Any button counts as a click, and the press is always reported as handled.
            isMouseClicked = true;
        }
        return true;
    }
    
    @Override
    public void method_25393() {
        if (!isClosing) {
            // Timer logic
            timer--;
            // Once this selects, isClosing stops further decrements, so the random pick happens
            // only once.
            if (timer <= 0) {
                selectRandomKit();
            }
        }
    }
    
    private void selectKit(int kitId) {
        // Guards against a second packet when a click and the countdown coincide.
        if (isClosing) return;
        // Setting this before sending starts the fade-out in method_25394.
        isClosing = true;
        
        // Send network packet to server
        class_2540 buf = PacketByteBufs.create();
        buf.writeInt(kitId);
        
        ClientPlayNetworking.send(NetworkConstants.KIT_SELECT_CHOICE, buf);
    }
    
    private void selectRandomKit() {
        int randomKitId = KitData.KitType.getRandomKit().getId();
        selectKit(randomKitId);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
    
    @Override
    public boolean method_25422() {
        return timer <= 0; // Only allow closing with ESC when time is up
    }
    
    @Override
    public void method_25419() {
        // Defers the real close to the end of the fade in method_25394. No kit is sent on this
        // path.
        if (!isClosing) {
            isClosing = true;
        }
    }
}
