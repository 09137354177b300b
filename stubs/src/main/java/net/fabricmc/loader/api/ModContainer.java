// Stand-in for Fabric Loader's ModContainer: a mod's id and where its fabric.mod.json was found.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ModContainer {
    public final String id;
    private final String root;

    public ModContainer(String id, URL fabricModJson) {
        this.id = id;
        String url = fabricModJson.toString();
        this.root = url.substring(0, url.length() - "fabric.mod.json".length());
    }

    /** Opens a file of the mod's, or null when the mod has none. */
    public InputStream open(String path) {
        try {
            return new URL(root + path).openStream();
        } catch (IOException e) {
            return null;
        }
    }
}
