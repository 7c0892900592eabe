/*
 * Declares the boost pad block in a deferred block register and adds its block item to an item
 * register supplied by the caller.
 */
package com.dalvivo.registry;

import com.dalvivo.block.BoostPadBlock;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "dalvivo");

    /**
     * Hardness is 2 and blast resistance is 6. Light level is a constant 8 for every state, and
     * the block drops only when mined with the correct tool.
     */
    public static final Supplier<Block> BOOST_PAD = BLOCKS.register("boost_pad", () ->
            new BoostPadBlock(BlockBehaviour.Properties.of()
                    .strength(2.0f, 6.0f)
                    .sound(SoundType.METAL)
                    .lightLevel(state -> 8)
                    .requiresCorrectToolForDrops()));

    // We need another DR for items to add the block item
    public static void registerBlockItems(DeferredRegister<Item> ITEMS) {
        // BOOST_PAD.get() sits inside the supplier, so it is resolved only when items register,
        // not when this method is called.
        ITEMS.register("boost_pad", () -> new BlockItem(BOOST_PAD.get(), new Item.Properties()));
    }
}
