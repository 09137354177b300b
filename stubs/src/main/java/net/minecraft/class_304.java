// Stand-in for Minecraft 1.20.1's KeyBinding (class_304): each press is taken once by wasPressed.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_304 {
    public static final List<class_304> REGISTERED = new CopyOnWriteArrayList<>();

    public final String translationKey;
    public final int code;
    public final String category;
    private int presses;

    /**
     * Ignores type and, unlike vanilla, registers nothing; press reaches only REGISTERED entries.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
    }

    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    public static void press(int code) {
        REGISTERED.stream().filter(b -> b.code == code).forEach(b -> b.presses++);
    }
}
