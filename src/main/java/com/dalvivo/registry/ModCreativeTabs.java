/*
 * Registers one creative tab for the mod's vehicles. It uses the car key as its icon and lists the
 * four key items and the boost pad in a fixed order.
 */
package com.dalvivo.registry;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "dalvivo");

    /**
     * The title is a translation key, so the shown text comes from the language files.
     */
    public static final Supplier<CreativeModeTab> VEHICLES_TAB = CREATIVE_TABS.register("vehicles_tab", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.dalvivo.vehicles"))
            .icon(() -> new ItemStack(ModItems.CAR_KEY.get()))
            .displayItems((parameters, output) -> {
                // The get() calls run when the tab contents are built, so every listed entry must
                // already be registered. The order here is the order shown in the tab.
                output.accept(ModItems.CAR_KEY.get());
                output.accept(ModItems.TRUCK_KEY.get());
                output.accept(ModItems.SUV_KEY.get());
                output.accept(ModItems.MOTORCYCLE_KEY.get());
                output.accept(ModBlocks.BOOST_PAD.get());
            }).build());
}
