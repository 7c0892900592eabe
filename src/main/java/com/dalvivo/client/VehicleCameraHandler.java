/*
 * Adjusts the camera while the viewing entity rides a VehicleEntity, through two viewport hooks:
 * one for angles (drift roll and shake, air tilt, crash shake, handbrake dip) and one for field of
 * view (speed, boost, drift, air). Both run per rendered frame, easing the static smoothRoll and
 * smoothFov toward targets with lerp so changes blend in. All effects are offsets added to the
 * angles and FOV the event already carries, and when not riding they ease or reset back to zero.
 */
package com.dalvivo.client;

import com.dalvivo.DalviVo;
import com.dalvivo.entity.VehicleEntity;

import net.minecraft.client.Camera;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;

@EventBusSubscriber(modid = DalviVo.MOD_ID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class VehicleCameraHandler {

    /**
     * Degrees added to the event's FOV, eased across calls.
     */
    private static float smoothFov = 0.0f;
    private static float smoothRoll = 0.0f;
    private static float shakeTimer = 0.0f;

    @SubscribeEvent
    public static void onCameraSetup(ViewportEvent.ComputeCameraAngles event) {
        Camera camera = event.getCamera();
        Entity entity = camera.getEntity();

        if (entity != null && entity.getVehicle() instanceof VehicleEntity vehicle) {
            // Drift camera roll
            if (vehicle.isDrifting()) {
                float driftAngle = vehicle.getDriftAngle();
                int chargeLevel = vehicle.getDriftChargeLevel();

                // Target roll is 30% of the drift angle clamped to ±12: 20 degrees of drift gives
                // 6, and 50 gives the 12 cap; each call moves 8% of the way there.
                float targetRoll = Mth.clamp(driftAngle * 0.3f, -12f, 12f);
                smoothRoll = Mth.lerp(0.08f, smoothRoll, targetRoll);
                event.setRoll(smoothRoll);

                // Shake starts at charge level 2 with 0.7 degrees, 1.5 at level 3; yaw and pitch
                // use different frequencies and pitch half amplitude, so the motion is not a
                // simple loop.
                if (chargeLevel >= 2) {
                    shakeTimer += 0.5f;
                    float shakeIntensity = chargeLevel >= 3 ? 1.5f : 0.7f;
                    float shakeX = (float)Math.sin(shakeTimer * 7.3) * shakeIntensity;
                    float shakeY = (float)Math.cos(shakeTimer * 5.7) * shakeIntensity * 0.5f;
                    event.setYaw(event.getYaw() + shakeX);
                    event.setPitch(event.getPitch() + shakeY);
                }
            } else {
                // After a drift the roll eases back by 12% per call and snaps to zero once under
                // 0.05 degrees.
                if (Math.abs(smoothRoll) > 0.05f) {
                    smoothRoll = Mth.lerp(0.12f, smoothRoll, 0f);
                    event.setRoll(smoothRoll);
                } else {
                    smoothRoll = 0f;
                }
                shakeTimer = 0f;
            }

            // Air rotation
            int airTicks = vehicle.getAirTicks();
            // Air tilt applies after 10 air ticks and adds to any roll set above; for example a
            // roll rotation of 100 adds 8 degrees and a flip rotation of 100 adds 5 of pitch.
            if (airTicks > 10) {
                float flipRot = vehicle.getFlipRotation();
                float rollRot = vehicle.getRollRotation();

                float airRoll = Mth.clamp(rollRot * 0.08f, -15f, 15f);
                event.setRoll(event.getRoll() + airRoll);

                float airPitch = Mth.clamp(flipRot * 0.05f, -10f, 10f);
                event.setPitch(event.getPitch() + airPitch);
            }

            // Crash camera shake
            int crashTicks = vehicle.getCrashTicks();
            if (crashTicks > 0) {
                // Random jitter each frame scaled by crashTicks/12: at 12 ticks yaw varies up to
                // ±4, pitch ±2.5 and roll ±2 degrees.
                float shakeDecay = crashTicks / 12.0f;
                float sx = (float)(Math.random() - 0.5) * shakeDecay * 8f;
                float sy = (float)(Math.random() - 0.5) * shakeDecay * 5f;
                event.setYaw(event.getYaw() + sx);
                event.setPitch(event.getPitch() + sy);
                event.setRoll(event.getRoll() + (float)(Math.random() - 0.5) * shakeDecay * 4f);
            }

            // Handbrake slight tilt
            if (vehicle.isHandbraking()) {
                event.setPitch(event.getPitch() - 1.5f);
            }
        } else {
            // Resetting when not riding lets the next ride start level and without leftover shake
            // phase.
            smoothRoll = 0f;
            shakeTimer = 0f;
        }
    }

    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        Entity entity = event.getCamera().getEntity();
        if (entity == null) return;

        if (entity.getVehicle() instanceof VehicleEntity vehicle) {
            float speed = Math.abs(vehicle.getCurrentSpeed());
            float maxSpeed = vehicle.getStats().maxSpeed();

            float targetFov = 0;

            // Below 0.05 speed the target stays 0; otherwise half of max speed adds 4 degrees,
            // boosting replaces this with 8 plus up to 10, and drifting adds 2 plus 2 per charge
            // level, e.g. 8 at level 3.
            if (speed > 0.05f) {
                float speedPercent = Math.min(speed / maxSpeed, 1.0f);
                targetFov = speedPercent * 8.0f;

                // Extra FOV when boosting
                if (vehicle.isBoosting()) {
                    float boostPercent = Math.min(speed / vehicle.getStats().boostMaxSpeed(), 1.0f);
                    targetFov = 8.0f + boostPercent * 10.0f;
                }

                // Extra FOV during drift
                if (vehicle.isDrifting()) {
                    int chargeLevel = vehicle.getDriftChargeLevel();
                    targetFov += 2.0f + chargeLevel * 2.0f;
                }
            }

            // Handbrake FOV pull-in
            if (vehicle.isHandbraking() && speed > 0.1f) {
                // Handbraking above 0.1 speed narrows the view by 3 degrees.
                targetFov -= 3.0f;
            }

            // Air FOV - slightly wider when in air
            int airTicks = vehicle.getAirTicks();
            if (airTicks > 15) {
                // Past 15 air ticks, 0.5 degrees are added per tick, reaching the 12-degree cap at
                // 39 ticks.
                float airFov = Math.min((airTicks - 15) * 0.5f, 12.0f);
                targetFov += airFov;
            }

            // Only 3% of the gap closes per call, so FOV changes ramp slowly; off-vehicle the
            // offset decays at 15% per call and snaps to zero under 0.01.
            smoothFov = Mth.lerp(0.03f, smoothFov, targetFov);
            event.setFOV(event.getFOV() + smoothFov);
        } else {
            if (Math.abs(smoothFov) > 0.01f) {
                smoothFov = Mth.lerp(0.15f, smoothFov, 0f);
                event.setFOV(event.getFOV() + smoothFov);
            } else {
                smoothFov = 0f;
            }
        }
    }
}
