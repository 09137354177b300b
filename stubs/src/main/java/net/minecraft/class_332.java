// Stand-in for Minecraft 1.20.1's DrawContext (class_332): records what a frame draws, one line each,
// text resolved and each texture marked found or missing on the classpath.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> lines = new ArrayList<>();
    private final class_4587 matrices = new class_4587(lines);

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        lines.add(String.format("text %d,%d \"%s\" #%06X", centerX, y, text.method_10851(), color & 0xFFFFFF));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        lines.add(String.format("fill %d,%d %d,%d #%08X", x1, y1, x2, y2, color));
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        String file = "assets/" + texture.namespace + "/" + texture.path;
        boolean found = Thread.currentThread().getContextClassLoader().getResource(file) != null;
        lines.add(String.format("texture %s %d,%d %dx%d %s", texture, x, y, width, height, found ? "found" : "missing"));
    }
}
