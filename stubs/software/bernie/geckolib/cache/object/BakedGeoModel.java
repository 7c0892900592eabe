// Stand-in for GeckoLib 4's BakedGeoModel: the bones a geo.json file names.
package software.bernie.geckolib.cache.object;

import com.google.gson.JsonElement;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class BakedGeoModel {
    public final Map<String, GeoBone> bones = new LinkedHashMap<>();

    /**
     * Keeps only bone names; GeckoLib's baked bones also hold cubes and parents.
     */
    public BakedGeoModel(ResourceLocation geoFile) {
        for (JsonElement bone : geoFile.json().getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject().getAsJsonArray("bones")) {
            String name = bone.getAsJsonObject().get("name").getAsString();
            bones.put(name, new GeoBone(name));
        }
    }

    public Optional<GeoBone> getBone(String name) {
        return Optional.ofNullable(bones.get(name));
    }
}
