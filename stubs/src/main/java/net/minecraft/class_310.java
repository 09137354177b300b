// Stand-in for Minecraft 1.20.1's MinecraftClient (class_310): the one local client. Its player, world
// and interaction manager follow the local server player. Each client tick: queued tasks, END_CLIENT_TICK,
// the screen's tick; then a frame: HudRenderCallback and the screen's render, each kept as the last frame.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_310 implements Executor {
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 360;
    private static volatile class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public class_636 field_1761;
    public final class_327 field_1772 = new class_327();
    public volatile class_437 screen;
    public volatile class_332 lastHudFrame;
    public volatile class_332 lastScreenFrame;
    private int mouseX;
    private int mouseY;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310(class_3222 player) {
        field_1687 = new class_638();
        field_1724 = new class_746(field_1687, player);
        field_1761 = new class_636(player);
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        this.screen = screen;
        if (screen != null) {
            screen.open(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        if (field_1724 != null) {
            field_1724.follow();
            field_1687.tickItems();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        if (screen != null) {
            screen.method_25393();
        }
        class_332 hud = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(hud, 0.0f);
        lastHudFrame = hud;
        class_437 current = screen;
        if (current != null) {
            class_332 frame = new class_332();
            current.method_25394(frame, mouseX, mouseY, 0.0f);
            lastScreenFrame = frame;
        }
    }

    /** A click at the scaled GUI position goes to the screen; the pointer stays there. */
    public void click(int x, int y) {
        mouseX = x;
        mouseY = y;
        if (screen != null) {
            screen.method_25402(x, y, 0);
        }
    }

    /** A key press: Escape goes to the open screen, any key with no screen open to its key bindings. */
    public void key(int code) {
        if (screen != null) {
            if (code == 256 && screen.method_25422()) {
                screen.method_25419();
            }
            return;
        }
        class_304.press(code);
    }
}
