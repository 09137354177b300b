// Stand-in for Minecraft 1.20.1's TextRenderer (class_327); the mod only passes it on.
package net.minecraft;

public class class_327 {
}
