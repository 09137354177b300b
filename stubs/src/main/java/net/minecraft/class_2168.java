// Stand-in for Minecraft 1.20.1's ServerCommandSource (class_2168): who runs a command, its op level,
// and where its feedback goes (the player's chat, or the console as "[console] text").
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_1297 entity;
    private final String name;
    private final int level;
    private final boolean silent;

    public class_2168(MinecraftServer server, class_1297 entity, String name, int level, boolean silent) {
        this.server = server;
        this.entity = entity;
        this.name = name;
        this.level = level;
        this.silent = silent;
    }

    public String getName() {
        return name;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public class_1297 method_9228() {
        return entity;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /** The entity's position; the console and other sources without one stand at the world spawn. */
    public class_243 method_9222() {
        if (entity != null) return new class_243(entity.x, entity.y, entity.z);
        class_2338 spawn = server.method_30002().method_43126();
        return new class_243(spawn.method_10263(), spawn.method_10264(), spawn.method_10260());
    }

    public boolean method_43737() {
        return entity instanceof class_3222;
    }

    /**
     * Errors go out as plain text here, while Minecraft colours them red before sending.
     */
    public void method_9213(class_2561 message) {
        send(message);
    }

    /**
     * This stub ignores broadcastToOps. In Minecraft, true also sends the feedback to other
     * operators, subject to the command feedback game rules.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        send(feedback.get());
    }

    public class_2168 method_9217() {
        return new class_2168(server, entity, name, level, true);
    }

    private void send(class_2561 message) {
        if (silent) return;
        if (entity instanceof class_3222 player) {
            player.method_7353(message, false);
        } else {
            server.console(message.method_10851());
        }
    }
}
