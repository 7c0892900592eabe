/*
 * Draws the SUV through GeckoLib with extra pose transforms and spinning wheels. render scales the
 * pose, turns it by the blended yaw and any drift tilt, flip and roll, then lets GeckoLib draw.
 * preRender runs before the model is drawn; it advances a per-entity wheel angle and writes it to
 * four wheel bones.
 */
package com.dalvivo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.dalvivo.client.model.SuvModel;
import com.dalvivo.entity.VehicleEntity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renderer for the SUV.
 *
 * Moderate drift tilt, flip/roll rotation and speed-based wheel spin.
 */
public class SuvRenderer extends GeoEntityRenderer<VehicleEntity> {

    /** Scale factor — adjust to match your model's actual size in Blockbench. */
    private static final float SCALE = 2.2f;

    /** Accumulated wheel angle in degrees, per SUV. */
    private final Map<VehicleEntity, Float> wheelRotations = new WeakHashMap<>();

    public SuvRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SuvModel());
    }

    @Override
    public void render(VehicleEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {

        // popPose at the end undoes every transform made here, so none of them carries over to the
        // next entity.
        poseStack.pushPose();
        poseStack.scale(SCALE, SCALE, SCALE);

        // Yaw
        float yaw = Mth.lerp(partialTick, entity.yRotO, entity.getYRot());
        // lerp blends last tick's yaw toward the current one: yRotO 10, yRot 20 and partialTick
        // 0.5 give 15, and the 180° turns the model half way round.
        poseStack.mulPose(Axis.YN.rotationDegrees(yaw + 180f));

        // Drift tilt
        float drift = entity.getDriftAngle();
        if (Math.abs(drift) > 0.5f) {
            // Drift 30 tilts 6°, drift 80 gives 16° clamped to 12°, and drifts within ±0.5 are
            // skipped.
            float tiltAngle = Mth.clamp(drift * 0.2f, -12f, 12f);
            poseStack.mulPose(Axis.ZP.rotationDegrees(tiltAngle));
        }

        // Flip / roll
        float flip = entity.getFlipRotation();
        float roll = entity.getRollRotation();
        // Flip about X is applied before roll about Z, and swapping them changes the result.
        if (Math.abs(flip) > 0.5f) poseStack.mulPose(Axis.XP.rotationDegrees(flip));
        if (Math.abs(roll) > 0.5f) poseStack.mulPose(Axis.ZP.rotationDegrees(roll));

        // 0 goes in place of entityYaw because the yaw is already on the stack.
        super.render(entity, 0, partialTick, poseStack, bufferSource, packedLight);

        poseStack.popPose();
    }

    @Override
    public void preRender(PoseStack poseStack, VehicleEntity animatable, BakedGeoModel model,
                          MultiBufferSource bufferSource, VertexConsumer buffer,
                          boolean isReRender, float partialTick, int packedLight,
                          int packedOverlay, int colour) {

        super.preRender(poseStack, animatable, model, bufferSource, buffer,
                isReRender, partialTick, packedLight, packedOverlay, colour);

        // Wheel spin based on current speed
        float speed = animatable.getCurrentSpeed();
        // Speed 0.5 adds 14°: from 350 that makes 364, which % turns into 4. A negative speed can
        // leave a negative angle, because % keeps the sign.
        float wheelRotation = wheelRotations.getOrDefault(animatable, 0f) + speed * 28f;
        wheelRotation %= 360f;
        wheelRotations.put(animatable, wheelRotation);

        spinWheel(model, "wheel_fl", wheelRotation);
        spinWheel(model, "wheel_fr", wheelRotation);
        spinWheel(model, "wheel_rl", wheelRotation);
        spinWheel(model, "wheel_rr", wheelRotation);
    }

    private void spinWheel(BakedGeoModel model, String boneName, float degrees) {
        // updateRotation sets the X rotation rather than adding to it, hence the accumulated
        // angle; it also sets Y and Z to 0, and a missing bone is skipped.
        model.getBone(boneName).ifPresent(bone ->
                bone.updateRotation(-degrees * Mth.DEG_TO_RAD, 0, 0));
    }
}
