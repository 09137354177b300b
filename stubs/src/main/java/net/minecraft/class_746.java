// Stand-in for Minecraft 1.20.1's ClientPlayerEntity (class_746): follows the local server player.
package net.minecraft;

public class class_746 extends class_742 {
    public final class_3222 server;

    public class_746(class_638 world, class_3222 server) {
        super(world, server.method_7334());
        this.server = server;
        follow();
    }

    @Override
    public class_1934 gameMode() {
        return server.gameMode();
    }

    public void follow() {
        x = server.x;
        y = server.y;
        z = server.z;
        onGround = server.onGround;
    }
}
