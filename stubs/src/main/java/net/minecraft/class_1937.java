// Stand-in for Minecraft 1.20.1's World (class_1937): its entities, spawn and dimension key.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public class class_1937 implements class_1922 {
    public final MinecraftServer server;
    public final List<class_1297> entities = new CopyOnWriteArrayList<>();
    private final class_5321<class_1937> key = new class_5321<>("minecraft:overworld");

    public class_1937(MinecraftServer server) {
        this.server = server;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast)
            .filter(e -> e.method_5829().intersects(box) && filter.test(e)).toList();
    }

    /** The host keeps no chunks: every chunk counts as loaded, so getting one only stands for loading it. */
    public class_2818 method_8497(int chunkX, int chunkZ) {
        return new class_2818();
    }

    public class_2338 method_43126() {
        return new class_2338(0, 64, 0);
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }
}
