// Stand-in for Minecraft 1.21.1's Blocks: the vanilla blocks the example world is made of.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    public static final Block AIR = register("air", Properties.of().noCollission());
    public static final Block STONE = register("stone", Properties.of());
    public static final Block DIRT = register("dirt", Properties.of());
    /**
     * Water is a plain collisionless block here, not a fluid block as in Minecraft.
     */
    public static final Block WATER = register("water", Properties.of().noCollission());

    private static Block register(String name, Properties properties) {
        return Registry.of(Registries.BLOCK).register(ResourceLocation.parse(name), new Block(properties));
    }
}
