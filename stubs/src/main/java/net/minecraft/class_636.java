// Stand-in for Minecraft 1.20.1's ClientPlayerInteractionManager (class_636).
package net.minecraft;

public class class_636 {
    private final class_3222 player;

    public class_636(class_3222 player) {
        this.player = player;
    }

    public class_1934 method_2920() {
        return player.gameMode();
    }
}
