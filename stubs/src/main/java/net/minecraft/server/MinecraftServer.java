// Stand-in for Minecraft 1.20.1's MinecraftServer: a world folder, the overworld, players, scoreboard
// and command manager, ticking 20 times a second on one server thread. Tasks handed to execute() run
// only between ticks: after each tick until the queue is empty (tasks queued by tasks included), then
// as they come, so the whole next tick runs after any task. The local client, if any, is ticked after
// the server.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2995;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_7157;

public class MinecraftServer implements Executor {
    private final Path worldDir;
    private final class_3218 overworld = new class_3218(this);
    private final class_3324 playerManager = new class_3324();
    private final class_2995 scoreboard = new class_2995();
    private final class_2170 commandManager = new class_2170();
    private final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    private final CountDownLatch started = new CountDownLatch(1);
    public final List<String> consoleLines = new CopyOnWriteArrayList<>();
    public volatile long ticks;
    public volatile class_310 client;
    private volatile boolean running = true;
    private final Thread thread = new Thread(this::run, "Server thread");

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    public class_2168 method_3739() {
        return new class_2168(this, null, "Server", 4, false);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_2995 method_3845() {
        return scoreboard;
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public Path method_27050(class_5218 path) {
        return worldDir.resolve(path.relativePath);
    }

    public boolean isOnThread() {
        return Thread.currentThread() == thread;
    }

    /**
     * Always queues, even when called on the server thread, whereas the real server runs a task
     * from its own thread at once.
     */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void console(String text) {
        consoleLines.add(text);
        System.out.println("[console] " + text);
    }

    /** Registers commands, fires SERVER_STARTED on the server thread and starts ticking. */
    public void start() throws InterruptedException {
        thread.setDaemon(true);
        thread.start();
        started.await();
    }

    public void stop() throws InterruptedException {
        // Only SERVER_STOPPING fires here and nothing is saved; the real server goes on to save
        // its worlds and then fires SERVER_STOPPED.
        execute(() -> {
            ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
            running = false;
        });
        thread.join(5000);
    }

    /** A player joins at spawn (the local player with the client); JOIN fires. */
    public class_3222 join(String name, int opLevel, boolean withClient) {
        class_3222 player = new class_3222(overworld, name, opLevel, withClient);
        class_2338 spawn = overworld.method_43126();
        player.method_20620(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5);
        player.onGround = true;
        playerManager.players.add(player);
        if (withClient) {
            client = new class_310(player);
        }
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987,
            (channel, buf) -> ServerPlayNetworking.send(player, channel, buf), this);
        return player;
    }

    public void leave(class_3222 player) {
        player.field_13987.open = false;
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, this);
        playerManager.players.remove(player);
        if (client != null && client.field_1724 != null && client.field_1724.server == player) {
            client.field_1724 = null;
            client.field_1687 = null;
            client.field_1761 = null;
        }
    }

    private void run() {
        CommandRegistrationCallback.EVENT.invoker().register(commandManager.dispatcher, new class_7157(), class_2170.class_5364.ALL);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
        started.countDown();
        long next = System.nanoTime();
        while (running) {
            runSafely(this::tick);
            runTasks();
            next += TimeUnit.MILLISECONDS.toNanos(50);
            long wait;
            try {
                while (running && (wait = next - System.nanoTime()) > 0) {
                    Runnable task = tasks.poll(wait, TimeUnit.NANOSECONDS);
                    if (task != null) runSafely(task);
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void tick() {
        playerManager.players.forEach(class_3222::tickFall);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        // The local client is ticked on the server thread right after each server tick, whereas in
        // the game it runs on its own thread with its own clock.
        class_310 local = client;
        if (local != null) {
            local.tick();
        }
        ticks++;
    }

    private void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            runSafely(task);
        }
    }

    private static void runSafely(Runnable task) {
        try {
            task.run();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
