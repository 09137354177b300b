// Stand-in for Minecraft 1.20.1's CommandRegistryAccess (class_7157); the mod only passes it on.
package net.minecraft;

public class class_7157 {
}
