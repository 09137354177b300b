// Stand-in for Minecraft 1.20.1's LivingEntity (class_1309); the host also uses it as a plain mob.
package net.minecraft;

public class class_1309 extends class_1297 {
    public volatile float health = 20.0f;

    public class_1309(class_1937 world) {
        super(world);
    }

    public float method_6032() {
        return health;
    }
}
