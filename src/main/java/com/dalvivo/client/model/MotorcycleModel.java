/*
 * Points GeckoLib at the motorcycle's geometry, texture and animation files. The three getters
 * never read the entity passed to them, so every VehicleEntity drawn with this model gets the same
 * fixed locations.
 */
package com.dalvivo.client.model;

import com.dalvivo.entity.VehicleEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Loads motorcycle.geo.json + motorcycle.animation.json and supplies the
 * matching motorcycle.png texture.
 */
public class MotorcycleModel extends GeoModel<VehicleEntity> {

    /**
     * The three locations are built once as static constants, and each getter call returns the
     * same instance.
     */
    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("dalvivo", "geo/motorcycle.geo.json");

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("dalvivo", "textures/entity/motorcycle.png");

    private static final ResourceLocation ANIMATION =
            ResourceLocation.fromNamespaceAndPath("dalvivo", "animations/motorcycle.animation.json");

    @Override
    public ResourceLocation getModelResource(VehicleEntity entity) { return MODEL; }

    @Override
    public ResourceLocation getTextureResource(VehicleEntity entity) { return TEXTURE; }

    @Override
    public ResourceLocation getAnimationResource(VehicleEntity entity) { return ANIMATION; }
}
