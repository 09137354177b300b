// Stand-in for Minecraft 1.20.1's RegistryKey (class_5321).
package net.minecraft;

public class class_5321<T> {
    public final String value;

    public class_5321(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
