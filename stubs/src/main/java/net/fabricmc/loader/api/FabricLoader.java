// Stand-in for Fabric Loader: reads every fabric.mod.json on the classpath once, loads each mod's
// assets/<id>/lang/en_us.json, then creates the "main" entrypoints and calls onInitialize, then the
// "client" ones (onInitializeClient).
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_5250;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private boolean loaded;

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    public synchronized void load() {
        if (loaded) return;
        loaded = true;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<JsonObject> entrypoints = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                JsonObject json = read(url.openStream()).getAsJsonObject();
                ModContainer mod = new ModContainer(json.get("id").getAsString(), url);
                mods.put(mod.id, mod);
                InputStream lang = mod.open("assets/" + mod.id + "/lang/en_us.json");
                if (lang != null) {
                    // This stub merges every mod's language keys into one map, so a later mod's
                    // key replaces an earlier one's. In the game, Minecraft's resource loading
                    // reads these files, not Fabric Loader.
                    read(lang).getAsJsonObject().entrySet().forEach(e -> class_5250.LANG.put(e.getKey(), e.getValue().getAsString()));
                }
                entrypoints.add(json.getAsJsonObject("entrypoints"));
            }
            for (String side : List.of("main", "client")) {
                for (JsonObject points : entrypoints) {
                    if (points == null || !points.has(side)) continue;
                    for (JsonElement name : points.getAsJsonArray(side)) {
                        // This stub accepts only a plain class name with a no-argument
                        // constructor. Fabric Loader also accepts entries given as objects with an
                        // adapter and value, and Class::member references, and these fail here.
                        Object entry = Class.forName(name.getAsString(), true, loader).getDeclaredConstructor().newInstance();
                        if (side.equals("main")) {
                            ((ModInitializer) entry).onInitialize();
                        } else {
                            ((ClientModInitializer) entry).onInitializeClient();
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an entrypoint", e);
        }
    }

    private static JsonElement read(InputStream in) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }
}
