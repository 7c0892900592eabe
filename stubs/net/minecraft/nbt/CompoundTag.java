// Stand-in for Minecraft 1.21.1's CompoundTag: named numbers of a saved entity.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Number> values = new HashMap<>();

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public float getFloat(String key) {
        return values.getOrDefault(key, 0.0f).floatValue();
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public double getDouble(String key) {
        return values.getOrDefault(key, 0.0).doubleValue();
    }
}
