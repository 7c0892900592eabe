/*
 * Registers four vehicle entity types, each built from a VehicleEntity factory method in the MISC
 * category with a client tracking range of 10. The types differ only in their factory and hitbox
 * size.
 */
package com.dalvivo.registry;

import com.dalvivo.entity.VehicleEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, "dalvivo");

    /**
     * sized takes width then height in blocks, so the lambo is 3.5 wide and 2.0 tall, the widest
     * hitbox of the four. Tracking range 10 is measured in chunks and sets how far away clients
     * receive this entity.
     */
    public static final Supplier<EntityType<VehicleEntity>> LAMBO = ENTITY_TYPES.register("lambo",
            () -> EntityType.Builder.of(VehicleEntity::createLambo, MobCategory.MISC)
                    .sized(3.5f, 2.0f)
                    .clientTrackingRange(10)
                    .build("lambo"));

    /**
     * The truck and SUV share the same 3.0 by 2.0 hitbox, so only their factory methods set them
     * apart.
     */
    public static final Supplier<EntityType<VehicleEntity>> TRUCK = ENTITY_TYPES.register("truck",
            () -> EntityType.Builder.of(VehicleEntity::createTruck, MobCategory.MISC)
                    .sized(3.0f, 2.0f)
                    .clientTrackingRange(10)
                    .build("truck"));

    public static final Supplier<EntityType<VehicleEntity>> SUV = ENTITY_TYPES.register("suv",
            () -> EntityType.Builder.of(VehicleEntity::createSuv, MobCategory.MISC)
                    .sized(3.0f, 2.0f)
                    .clientTrackingRange(10)
                    .build("suv"));

    /**
     * The motorcycle has the smallest box, 1.5 wide and 1.8 tall.
     */
    public static final Supplier<EntityType<VehicleEntity>> MOTORCYCLE = ENTITY_TYPES.register("motorcycle",
            () -> EntityType.Builder.of(VehicleEntity::createMotorcycle, MobCategory.MISC)
                    .sized(1.5f, 1.8f)
                    .clientTrackingRange(10)
                    .build("motorcycle"));
}
