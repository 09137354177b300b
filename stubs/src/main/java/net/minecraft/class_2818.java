// Stand-in for Minecraft 1.20.1's WorldChunk (class_2818): the host keeps no chunks, so it holds nothing.
package net.minecraft;

public class class_2818 {
}
