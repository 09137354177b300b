// Stand-in for Minecraft 1.20.1's Heightmap (class_2902) and its Type enum.
package net.minecraft;

public class class_2902 {
    public enum class_2903 {
        field_13203 // MOTION_BLOCKING_NO_LEAVES
    }
}
