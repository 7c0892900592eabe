// Stand-in for Minecraft 1.21.1's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final Holder<SoundEvent> GENERIC_EXPLODE = holder("entity.generic.explode");
    public static final List<Holder<SoundEvent>> GOAT_HORN_SOUND_VARIANTS =
            IntStream.range(0, 8).mapToObj(i -> holder("item.goat_horn.sound." + i)).toList();
    public static final SoundEvent ANVIL_USE = event("block.anvil.use");
    public static final SoundEvent ANVIL_LAND = event("block.anvil.land");
    public static final SoundEvent IRON_GOLEM_STEP = event("entity.iron_golem.step");
    public static final SoundEvent IRON_GOLEM_HURT = event("entity.iron_golem.hurt");
    public static final SoundEvent FIRECHARGE_USE = event("item.firecharge.use");

    private static SoundEvent event(String id) {
        return new SoundEvent(ResourceLocation.parse(id));
    }

    private static Holder<SoundEvent> holder(String id) {
        SoundEvent event = event(id);
        return () -> event;
    }
}
