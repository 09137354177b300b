// Stand-in for Minecraft 1.20.1's ScoreboardPlayerScore (class_267).
package net.minecraft;

public class class_267 {
    private final String holder;
    private volatile int score;

    public class_267(String holder) {
        this.holder = holder;
    }

    public int method_1126() {
        return score;
    }

    public void method_1128(int score) {
        // Only stores the value; vanilla also notifies its scoreboard of the change.
        this.score = score;
    }

    public String method_1129() {
        return holder;
    }
}
