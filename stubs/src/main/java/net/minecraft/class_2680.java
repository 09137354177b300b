// Stand-in for Minecraft 1.20.1's BlockState (class_2680) with the AbstractBlockState members the mod calls.
package net.minecraft;

public class class_2680 {
    private final class_2248 block;
    private final boolean solid;

    public class_2680(String id, boolean solid) {
        this.block = new class_2248(id);
        this.solid = solid;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_26212(class_1922 world, class_2338 pos) {
        return solid;
    }
}
