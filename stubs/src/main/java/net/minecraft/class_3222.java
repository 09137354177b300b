// Stand-in for Minecraft 1.20.1's ServerPlayerEntity (class_3222): op level, network handler, spawn
// point, chat (printed "[chat NAME] text" and kept in messages) and falling to the surface each tick.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_3222 extends class_1657 {
    public final class_3225 field_13974 = new class_3225();
    public class_3244 field_13987 = new class_3244(this);
    public final int opLevel;
    public final boolean hasClient;
    public volatile class_2338 spawnPoint;
    public final List<String> messages = new CopyOnWriteArrayList<>();

    public class_3222(class_3218 world, String name, int opLevel, boolean hasClient) {
        super(world, new GameProfile(null, name));
        this.opLevel = opLevel;
        this.hasClient = hasClient;
    }

    @Override
    public class_1934 gameMode() {
        return field_13974.method_14257();
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        String text = message.method_10851();
        messages.add(text);
        System.out.println("[chat " + method_7334().getName() + "] " + text);
    }

    public void method_26284(class_5321<class_1937> dimension, class_2338 pos, float angle, boolean forced, boolean sendMessage) {
        spawnPoint = pos == null ? world.method_43126() : pos;
        if (sendMessage) {
            method_7353(class_2561.method_43471("block.minecraft.set_spawn"), false);
        }
    }

    public boolean method_5687(int level) {
        return opLevel >= level;
    }

    public class_2168 getCommandSource() {
        return new class_2168(method_5682(), this, method_7334().getName(), opLevel, false);
    }

    /** Falls a few blocks a tick toward the surface; on the ground once there. */
    public void tickFall() {
        int top = ((class_3218) world).method_8624(class_2902.class_2903.field_13203, (int) Math.floor(x), (int) Math.floor(z));
        if (y > top) {
            y = Math.max(top, y - 4);
        }
        onGround = y <= top;
    }
}
