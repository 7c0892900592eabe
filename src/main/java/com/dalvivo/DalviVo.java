/*
 * Mod entry point: the constructor attaches the block, entity, item and creative-tab deferred
 * registers to the mod event bus, logging before and after.
 */
package com.dalvivo;

import com.dalvivo.registry.ModBlocks;
import com.dalvivo.registry.ModCreativeTabs;
import com.dalvivo.registry.ModEntities;
import com.dalvivo.registry.ModItems;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(DalviVo.MOD_ID)
public class DalviVo {
    public static final String MOD_ID = "dalvivo";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public DalviVo(IEventBus modEventBus) {
        LOGGER.info("Ultimate Vehicles initializing...");

        // Register deferred registers
        ModBlocks.BLOCKS.register(modEventBus);
        // Block items are queued on ModItems.ITEMS here, before that item register is attached to
        // the bus two lines below, so they are registered with the other items.
        ModBlocks.registerBlockItems(ModItems.ITEMS);
        ModEntities.ENTITY_TYPES.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModCreativeTabs.CREATIVE_TABS.register(modEventBus);

        LOGGER.info("Ultimate Vehicles initialized!");
    }
}
