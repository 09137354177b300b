// Stand-in for Minecraft 1.20.1's BlockEntity (class_2586); the mod only passes it on.
package net.minecraft;

public class class_2586 {
}
