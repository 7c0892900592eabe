// Stand-in for Minecraft 1.21.1's ResourceLocation: a namespaced id, and the asset it names on the classpath.
package net.minecraft.resources;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public record ResourceLocation(String namespace, String path) {
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    /** Reads "namespace:path"; a bare path is in the minecraft namespace. */
    public static ResourceLocation parse(String id) {
        int colon = id.indexOf(':');
        // No character check here; Minecraft rejects invalid ids with ResourceLocationException.
        return colon < 0 ? new ResourceLocation("minecraft", id) : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
    }

    /** The file assets/namespace/path on the classpath; a missing file is an error, as in the game. */
    public URL asset() {
        URL url = ResourceLocation.class.getClassLoader().getResource("assets/" + namespace + "/" + path);
        if (url == null) {
            throw new IllegalStateException("Missing resource " + this);
        }
        return url;
    }

    public JsonObject json() {
        try (Reader reader = new InputStreamReader(asset().openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
