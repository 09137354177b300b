// Stand-in for Minecraft 1.20.1's ClientWorld (class_638): holds item entities, moved by their velocity.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638() {
        super(null);
    }

    public void tickItems() {
        for (class_1297 e : entities) {
            e.x += e.vx;
            e.y += e.vy;
            e.z += e.vz;
            e.vx *= 0.9;
            e.vy = 0;
            e.vz *= 0.9;
            if (e instanceof class_1542 item && item.pickupDelay > 0) {
                item.pickupDelay--;
            }
        }
    }
}
