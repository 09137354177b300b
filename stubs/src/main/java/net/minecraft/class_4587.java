// Stand-in for Minecraft 1.20.1's MatrixStack (class_4587): each operation is recorded in the frame.
package net.minecraft;

import java.util.List;

public class class_4587 {
    private final List<String> frame;

    public class_4587(List<String> frame) {
        this.frame = frame;
    }

    public void method_22903() {
        frame.add("push");
    }

    public void method_22909() {
        frame.add("pop");
    }

    public void method_46416(float x, float y, float z) {
        frame.add(String.format("translate %.1f,%.1f,%.1f", x, y, z));
    }

    public void method_22905(float x, float y, float z) {
        frame.add(String.format("scale %.2f,%.2f,%.2f", x, y, z));
    }
}
