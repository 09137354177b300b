// Stand-in for Minecraft 1.20.1's Entity (class_1297): position, velocity, box, tags, world.
package net.minecraft;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.server.MinecraftServer;

public class class_1297 {
    protected final class_1937 world;
    protected double width = 0.6;
    protected double height = 1.8;
    public volatile double x, y, z;
    public volatile double vx, vy, vz;
    public volatile boolean onGround;
    private final Set<String> tags = ConcurrentHashMap.newKeySet();

    public class_1297(class_1937 world) {
        this.world = world;
    }

    public double method_23317() {
        return x;
    }

    public double method_23321() {
        return z;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public class_238 method_5829() {
        return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public double method_5858(class_1297 other) {
        return method_5707(new class_243(other.x, other.y, other.z));
    }

    public double method_5707(class_243 pos) {
        double dx = x - pos.field_1352, dy = y - pos.field_1351, dz = z - pos.field_1350;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * This stub always answers true. In Minecraft, an entity stops being alive once it is removed,
     * and a living entity also stops once its health reaches zero.
     */
    public boolean method_5805() {
        return true;
    }

    public void method_18800(double vx, double vy, double vz) {
        this.vx = vx;
        this.vy = vy;
        this.vz = vz;
    }

    public void method_20620(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.onGround = false;
    }

    public boolean method_24828() {
        return onGround;
    }

    public class_1937 method_37908() {
        return world;
    }

    public MinecraftServer method_5682() {
        return world.server;
    }

    public Set<String> method_5752() {
        return tags;
    }

    public boolean method_7325() {
        return false;
    }
}
