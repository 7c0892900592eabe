/*
 * Gives GeckoLib the SUV's geometry, texture and animation locations. Each getter disregards its
 * entity argument and returns a fixed constant, so every VehicleEntity drawn with this model
 * shares the same files.
 */
package com.dalvivo.client.model;

import com.dalvivo.entity.VehicleEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Loads suv.geo.json + suv.animation.json and supplies the
 * matching suv.png texture.
 */
public class SuvModel extends GeoModel<VehicleEntity> {

    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("dalvivo", "geo/suv.geo.json");

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("dalvivo", "textures/entity/suv.png");

    /**
     * Looked up under the dalvivo namespace as assets/dalvivo/animations/suv.animation.json.
     */
    private static final ResourceLocation ANIMATION =
            ResourceLocation.fromNamespaceAndPath("dalvivo", "animations/suv.animation.json");

    @Override
    public ResourceLocation getModelResource(VehicleEntity entity) { return MODEL; }

    @Override
    public ResourceLocation getTextureResource(VehicleEntity entity) { return TEXTURE; }

    @Override
    public ResourceLocation getAnimationResource(VehicleEntity entity) { return ANIMATION; }
}
