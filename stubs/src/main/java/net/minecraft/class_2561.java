// Stand-in for Minecraft 1.20.1's Text (class_2561); method_10851 (getString) resolves translations.
package net.minecraft;

public interface class_2561 {
    String method_10851();

    static class_5250 method_43471(String key) {
        return new class_5250(key, null);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(key, null, args);
    }

    static class_5250 method_43470(String text) {
        return new class_5250(null, text);
    }

    static class_5250 method_43473() {
        return new class_5250(null, "");
    }
}
