// Stand-in for Minecraft 1.20.1's GameMode (class_1934).
package net.minecraft;

public enum class_1934 {
    field_9215(0, "survival"),
    field_9220(1, "creative"),
    field_9216(2, "adventure"),
    field_9219(3, "spectator");

    private final int id;
    public final String name;

    class_1934(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int method_8379() {
        return id;
    }

    public static class_1934 byName(String name) {
        for (class_1934 mode : values()) {
            if (mode.name.equals(name)) return mode;
        }
        // An unknown name gives null in this stub, unlike Minecraft, whose byName falls back to
        // survival.
        return null;
    }
}
