// Stand-in for Minecraft 1.20.1's ServerWorld (class_3218): the overworld, its surface a settable
// function of (x, z) (default: rolling land and sea), sea level 63, bottom -64, top 320.
package net.minecraft;

import java.util.function.IntBinaryOperator;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    /** Ground height (first free Y above the top block) at x, z. */
    public volatile IntBinaryOperator ground =
        (x, z) -> 64 + (int) Math.round(12 * Math.sin(x / 256.0) * Math.cos(z / 256.0));

    public class_3218(MinecraftServer server) {
        super(server);
    }

    /** Water counts as motion blocking, so over the sea this is sea level. */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        return Math.max(ground.applyAsInt(x, z), method_8615());
    }

    public int method_8615() {
        return 63;
    }

    public int method_31600() {
        return 320;
    }

    public int method_31607() {
        return -64;
    }

    public class_2680 method_8320(class_2338 pos) {
        int groundY = ground.applyAsInt(pos.method_10263(), pos.method_10260());
        if (pos.method_10264() < groundY) return new class_2680("stone", true);
        return pos.method_10264() < method_8615() ? new class_2680("water", false) : new class_2680("air", false);
    }

    @Override
    public class_2338 method_43126() {
        return new class_2338(0, method_8624(class_2902.class_2903.field_13203, 0, 0), 0);
    }
}
