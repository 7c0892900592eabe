// Stand-in for Minecraft 1.21.1's Items: the vanilla item the mod uses.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item IRON_INGOT = Registry.of(Registries.ITEM).register(ResourceLocation.parse("iron_ingot"), new Item(new Item.Properties()));
}
