// Stand-in for Minecraft 1.20.1's PlayerEntity (class_1657).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;

    protected class_1657(class_1937 world, GameProfile profile) {
        super(world);
        this.profile = profile;
    }

    public GameProfile method_7334() {
        return profile;
    }

    /** The player's current game mode (host side). */
    public abstract class_1934 gameMode();

    public boolean method_7337() {
        return gameMode() == class_1934.field_9220;
    }

    @Override
    public boolean method_7325() {
        return gameMode() == class_1934.field_9219;
    }

    public void method_7353(class_2561 message, boolean overlay) {
    }
}
