// Stand-in for Minecraft 1.20.1's ItemEntity (class_1542).
package net.minecraft;

public class class_1542 extends class_1297 {
    public volatile int pickupDelay;

    /**
     * Unlike Minecraft's ItemEntity, this constructor takes only the world.
     */
    public class_1542(class_1937 world) {
        super(world);
        width = 0.25;
        height = 0.25;
    }

    public void method_6982(int ticks) {
        pickupDelay = ticks;
    }
}
