/*
 * Registers four key items, each a CarKeyItem limited to stacks of one and tied to one vehicle
 * entity type from ModEntities.
 */
package com.dalvivo.registry;

import com.dalvivo.item.CarKeyItem;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "dalvivo");

    /**
     * The entity type is passed as a method reference rather than a resolved value, so it is
     * looked up only when the key needs it. This key maps to the lambo type.
     */
    public static final Supplier<Item> CAR_KEY = ITEMS.register("car_key",
            () -> new CarKeyItem(new Item.Properties().stacksTo(1), ModEntities.LAMBO::get));

    public static final Supplier<Item> TRUCK_KEY = ITEMS.register("truck_key",
            () -> new CarKeyItem(new Item.Properties().stacksTo(1), ModEntities.TRUCK::get));

    public static final Supplier<Item> SUV_KEY = ITEMS.register("suv_key",
            () -> new CarKeyItem(new Item.Properties().stacksTo(1), ModEntities.SUV::get));

    public static final Supplier<Item> MOTORCYCLE_KEY = ITEMS.register("motorcycle_key",
            () -> new CarKeyItem(new Item.Properties().stacksTo(1), ModEntities.MOTORCYCLE::get));
}
