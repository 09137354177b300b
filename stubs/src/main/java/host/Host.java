// Stand-in host (the game's part, not the mod's): loads the mods through the stand-in loader, starts the
// stand-in server in a world folder, joins one op player with the local client, and does for a caller
// what the game does for a person: commands, other players joining and leaving, dropped items, block and
// entity actions, keys, clicks, waiting for ticks and the last frames drawn.
package host;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.server.MinecraftServer;

public class Host {
    public final MinecraftServer server;
    public final class_3222 player;

    private Host(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    public static Host start(Path worldDir, String playerName) throws InterruptedException {
        FabricLoader.getInstance().load();
        MinecraftServer server = new MinecraftServer(worldDir);
        server.start();
        return new Host(server, CompletableFuture.supplyAsync(() -> server.join(playerName, 4, true), server).join());
    }

    public void stop() throws InterruptedException {
        server.stop();
    }

    /** Runs on the server thread and waits for the answer. */
    public <T> T call(Supplier<T> task) {
        if (server.isOnThread()) return task.get();
        return CompletableFuture.supplyAsync(task, server).join();
    }

    public class_310 client() {
        return server.client;
    }

    /** A line typed by the local player ("/" optional). */
    public int command(String line) {
        return call(() -> server.method_3734().method_44252(player.getCommandSource(), line));
    }

    public int console(String line) {
        return call(() -> server.method_3734().method_44252(server.method_3739(), line));
    }

    public class_3222 join(String name) {
        return call(() -> server.join(name, 0, false));
    }

    public void leave(String name) {
        call(() -> {
            server.leave(server.method_3760().method_14566(name));
            return null;
        });
    }

    /** An item at the local player's feet, in the client's world. */
    public class_1542 drop() {
        return call(() -> {
            class_1542 item = new class_1542(client().field_1687);
            item.method_20620(player.x + 0.5, player.y, player.z);
            client().field_1687.entities.add(item);
            return item;
        });
    }

    /**
     * "use" or "attack" a block (target null), an "item", a "mob" or a player by name, or "break" a
     * block; answers whether the game let it happen.
     */
    public boolean act(String action, String target) {
        return call(() -> {
            class_3218 world = server.method_30002();
            class_2338 pos = new class_2338((int) Math.floor(player.x) + 1, (int) Math.floor(player.y), (int) Math.floor(player.z));
            if (action.equals("break")) {
                return PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, world.method_8320(pos), null);
            }
            class_1269 result;
            if (target == null) {
                result = action.equals("use")
                    ? UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, new class_3965(pos))
                    : AttackBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, pos, class_2350.field_11036);
            } else {
                class_1297 entity = switch (target) {
                    case "item" -> new class_1542(world);
                    case "mob" -> new class_1309(world);
                    default -> server.method_3760().method_14566(target);
                };
                if (entity == null) throw new IllegalArgumentException("No player " + target);
                result = action.equals("use")
                    ? UseEntityCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, entity, null)
                    : AttackEntityCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, entity, null);
            }
            return result != class_1269.field_5814;
        });
    }

    /** A key by name: a letter or digit, or ESC. */
    public void key(String name) {
        int code = name.equalsIgnoreCase("esc") || name.equalsIgnoreCase("escape") ? 256 : Character.toUpperCase(name.charAt(0));
        call(() -> {
            client().key(code);
            return null;
        });
    }

    public void click(int x, int y) {
        call(() -> {
            client().click(x, y);
            return null;
        });
    }

    public void waitTicks(int ticks) {
        waitUntil(() -> false, ticks);
    }

    /** Waits until the condition holds (checked on the server thread after each tick) or the ticks run out. */
    public boolean waitUntil(BooleanSupplier condition, int maxTicks) {
        long end = server.ticks + maxTicks;
        while (server.ticks < end) {
            if (call(condition::getAsBoolean)) return true;
            long now = server.ticks;
            while (server.ticks == now) {
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        return call(condition::getAsBoolean);
    }

    public List<String> screen() {
        class_332 frame = client().lastScreenFrame;
        return client().screen == null || frame == null ? List.of("(no screen)") : frame.lines;
    }

    public List<String> hud() {
        class_332 frame = client().lastHudFrame;
        return frame == null ? List.of() : frame.lines;
    }
}
