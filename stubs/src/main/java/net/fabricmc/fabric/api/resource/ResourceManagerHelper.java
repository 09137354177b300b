// Stand-in for Fabric API's ResourceManagerHelper: a built-in pack registers when the mod holds
// resourcepacks/<path>/pack.mcmeta.
package net.fabricmc.fabric.api.resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2960;

public final class ResourceManagerHelper {
    public static final List<class_2960> BUILTIN_PACKS = new CopyOnWriteArrayList<>();

    /**
     * This stub ignores the activation type. Fabric API uses it to decide whether the pack starts
     * enabled.
     */
    public static boolean registerBuiltinResourcePack(class_2960 id, ModContainer container, ResourcePackActivationType type) {
        try (InputStream in = container.open("resourcepacks/" + id.path + "/pack.mcmeta")) {
            if (in == null) return false;
        } catch (IOException e) {
            return false;
        }
        BUILTIN_PACKS.add(id);
        return true;
    }
}
