/*
 * Checks that constructing the example Game registers the mod's content. Before that, the boost
 * pad holder's get throws a NullPointerException. Afterwards the block, its BlockItem, the four
 * CarKeyItems and the four vehicle entity types are found under the dalvivo namespace, as the same
 * objects the mod's holders return. It also checks the creative tab's listing order, and that
 * unknown or malformed commands answer with the usage text.
 */
package com.dalvivo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dalvivo.block.BoostPadBlock;
import com.dalvivo.item.CarKeyItem;
import com.dalvivo.registry.ModBlocks;
import com.dalvivo.registry.ModEntities;

import example.Game;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;

import org.junit.jupiter.api.Test;

/** Loading the mod through the example host, as NeoForge loads it. */
class LoadingTest {
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("dalvivo", path);
    }

    @Test
    void registersBlocksItemsVehiclesAndTheCreativeTab() {
        assertThrows(NullPointerException.class, ModBlocks.BOOST_PAD::get);
        Game game = new Game();

        assertInstanceOf(BoostPadBlock.class, Registry.of(Registries.BLOCK).get(id("boost_pad")));
        for (String key : List.of("car_key", "truck_key", "suv_key", "motorcycle_key")) {
            assertInstanceOf(CarKeyItem.class, Registry.of(Registries.ITEM).get(id(key)));
        }
        assertSame(ModBlocks.BOOST_PAD.get(), ((BlockItem) Registry.of(Registries.ITEM).get(id("boost_pad"))).getBlock());
        assertSame(ModEntities.LAMBO.get(), Registry.of(Registries.ENTITY_TYPE).get(id("lambo")));
        assertSame(ModEntities.TRUCK.get(), Registry.of(Registries.ENTITY_TYPE).get(id("truck")));
        assertSame(ModEntities.SUV.get(), Registry.of(Registries.ENTITY_TYPE).get(id("suv")));
        assertSame(ModEntities.MOTORCYCLE.get(), Registry.of(Registries.ENTITY_TYPE).get(id("motorcycle")));

        // The tab lists the four keys first and the boost pad last, in exactly this order.
        assertEquals("Vehicles:\n  Car Key\n  Truck Key\n  SUV Key\n  Motorcycle Key\n  Boost Pad", game.run("tab"));
        // Both an unknown command and a tick count that is not a number answer with the usage
        // text.
        assertEquals(Game.USAGE, game.run("fly away"));
        assertEquals(Game.USAGE, game.run("tick many"));
    }
}
