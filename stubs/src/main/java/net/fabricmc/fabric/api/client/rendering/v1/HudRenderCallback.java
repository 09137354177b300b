// Stand-in for Fabric API's HudRenderCallback, called each frame.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;

public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>(l -> (c, d) -> l.forEach(e -> e.onHudRender(c, d)));

    void onHudRender(class_332 drawContext, float tickDelta);
}
