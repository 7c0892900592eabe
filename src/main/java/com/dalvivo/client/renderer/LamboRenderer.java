package com.dalvivo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.dalvivo.client.model.LamboModel;
import com.dalvivo.entity.VehicleEntity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renderer for the Lamborghini.
 *
 * Handles: model scaling, yaw, drift tilt, flip/roll rotation,
 * and GeckoLib animation playback.
 */
public class LamboRenderer extends GeoEntityRenderer<VehicleEntity> {

    /** Scale factor — adjust to match your model's actual size in Blockbench. */
    private static final float SCALE = 2.5f;

    /** Accumulated wheel rotation in degrees, per lambo. */
    private final Map<VehicleEntity, Float> wheelRotations = new WeakHashMap<>();

    public LamboRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new LamboModel());
    }

    @Override
    public void render(VehicleEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {

        // Every transform below stays inside this push, so the matching pop keeps the scale and
        // rotations off other entities.
        poseStack.pushPose();

        // Scale
        poseStack.scale(SCALE, SCALE, SCALE);

        // Yaw rotation
        float yaw = Mth.lerp(partialTick, entity.yRotO, entity.getYRot());
        // The extra 180 degrees turns the model to face its direction of travel; yaw is blended
        // between ticks by partialTick so turning looks smooth.
        poseStack.mulPose(Axis.YN.rotationDegrees(yaw + 180f));

        // Drift tilt
        float drift = entity.getDriftAngle();
        // Drift within half a degree of zero is ignored, so a car driving straight gets no tilt.
        if (Math.abs(drift) > 0.5f) {
            // A quarter of the drift, capped at 14 degrees either way; 40 degrees of drift gives
            // 10, and 80 degrees hits the 14 cap.
            float tiltAngle = Mth.clamp(drift * 0.25f, -14f, 14f);
            poseStack.mulPose(Axis.ZP.rotationDegrees(tiltAngle));
        }

        // Flip / roll
        float flip = entity.getFlipRotation();
        float roll = entity.getRollRotation();
        // Flip is applied before roll, and both come after yaw, so they turn about the car's own
        // axes rather than the world's.
        if (Math.abs(flip) > 0.5f) poseStack.mulPose(Axis.XP.rotationDegrees(flip));
        if (Math.abs(roll) > 0.5f) poseStack.mulPose(Axis.ZP.rotationDegrees(roll));

        // Let GeckoLib handle the actual model rendering
        super.render(entity, 0, partialTick, poseStack, bufferSource, packedLight);

        // This must always pair with the push above.
        poseStack.popPose();
    }

    /**
     * Apply wheel rotation to bones before GeckoLib renders.
     * The bone names here must match your Blockbench model exactly.
     */
    @Override
    public void preRender(PoseStack poseStack, VehicleEntity animatable, BakedGeoModel model,
                          MultiBufferSource bufferSource, VertexConsumer buffer,
                          boolean isReRender, float partialTick, int packedLight,
                          int packedOverlay, int colour) {

        super.preRender(poseStack, animatable, model, bufferSource, buffer,
                isReRender, partialTick, packedLight, packedOverlay, colour);

        // Wheel spin based on current speed
        float speed = animatable.getCurrentSpeed();
        // Each lambo keeps its own wheel angle, and each render of it adds speed times 30 degrees.
        float wheelRotation = wheelRotations.getOrDefault(animatable, 0f) + speed * 30f;
        // The modulo keeps the angle between -360 and 360 so the float never grows without bound;
        // negative speed leaves it negative.
        wheelRotation %= 360f;
        wheelRotations.put(animatable, wheelRotation);

        // Front left/right and rear left/right wheel bones
        spinWheel(model, "wheel_fl", wheelRotation);
        spinWheel(model, "wheel_fr", wheelRotation);
        spinWheel(model, "wheel_rl", wheelRotation);
        spinWheel(model, "wheel_rr", wheelRotation);
    }

    /**
     * A bone that is missing from the model is skipped without error, so a misspelt name just
     * leaves that wheel still.
     */
    private void spinWheel(BakedGeoModel model, String boneName, float degrees) {
        model.getBone(boneName).ifPresent(bone ->
                bone.updateRotation(-degrees * Mth.DEG_TO_RAD, 0, 0));
    }
}
