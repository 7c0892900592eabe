package com.dalvivo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.dalvivo.client.model.MotorcycleModel;
import com.dalvivo.entity.VehicleEntity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renderer for the motorcycle.
 *
 * Leans on the Z axis when drifting, flips on the X axis
 * and spins its two wheels.
 */
public class MotorcycleRenderer extends GeoEntityRenderer<VehicleEntity> {

    /** Scale factor — adjust to match your model's actual size in Blockbench. */
    private static final float SCALE = 2.0f;

    /** Accumulated wheel rotation in degrees, per bike. */
    private final Map<VehicleEntity, Float> wheelRotations = new WeakHashMap<>();

    public MotorcycleRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new MotorcycleModel());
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
        // between ticks by partialTick.
        poseStack.mulPose(Axis.YN.rotationDegrees(yaw + 180f));

        // Drift lean
        float drift = entity.getDriftAngle();
        if (Math.abs(drift) > 0.5f) {
            // A lean of 0.15 per degree of drift, capped at 12; 40 degrees of drift gives 6, and
            // 80 or more hits the cap.
            float leanAngle = Mth.clamp(drift * 0.15f, -12f, 12f);
            poseStack.mulPose(Axis.ZP.rotationDegrees(leanAngle));
        }

        // Flip / roll
        float flip = entity.getFlipRotation();
        float roll = entity.getRollRotation();
        // Flip is applied before roll, and both come after yaw, so they turn about the bike's own
        // axes.
        if (Math.abs(flip) > 0.5f) poseStack.mulPose(Axis.XP.rotationDegrees(flip));
        if (Math.abs(roll) > 0.5f) poseStack.mulPose(Axis.ZP.rotationDegrees(roll));

        super.render(entity, 0, partialTick, poseStack, bufferSource, packedLight);

        // This must always pair with the push above.
        poseStack.popPose();
    }

    @Override
    public void preRender(PoseStack poseStack, VehicleEntity animatable, BakedGeoModel model,
                          MultiBufferSource bufferSource, VertexConsumer buffer,
                          boolean isReRender, float partialTick, int packedLight,
                          int packedOverlay, int colour) {

        super.preRender(poseStack, animatable, model, bufferSource, buffer,
                isReRender, partialTick, packedLight, packedOverlay, colour);

        // Motorcycles spin wheels faster than 4-wheelers
        float speed = animatable.getCurrentSpeed();
        // Each bike keeps its own wheel angle; 40 per unit of speed is the highest rate of the four
        // vehicles.
        float wheelRotation = wheelRotations.getOrDefault(animatable, 0f) + speed * 40f;
        wheelRotation %= 360f;
        wheelRotations.put(animatable, wheelRotation);

        // Only these two bone names turn; a name missing from the model is skipped without error.
        spinWheel(model, "wheel_front", wheelRotation);
        spinWheel(model, "wheel_rear",  wheelRotation);
    }

    private void spinWheel(BakedGeoModel model, String boneName, float degrees) {
        model.getBone(boneName).ifPresent(bone ->
                bone.updateRotation(-degrees * Mth.DEG_TO_RAD, 0, 0));
    }
}
