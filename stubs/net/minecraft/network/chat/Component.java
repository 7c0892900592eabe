// Stand-in for Minecraft 1.21.1's Component: a translated text, looked up in the loaded en_us language files.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class Component {
    private static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String key;

    private Component(String key) {
        this.key = key;
    }

    public static Component translatable(String key) {
        return new Component(key);
    }

    /** Loads assets/namespace/lang/en_us.json, as the game does for each loaded mod. */
    public static void loadLanguage(String namespace) {
        ResourceLocation.fromNamespaceAndPath(namespace, "lang/en_us.json").json()
                .entrySet().forEach(e -> LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
    }

    /** The translation, or the key itself where none is loaded. */
    public String getString() {
        return LANGUAGE.getOrDefault(key, key);
    }
}
