/*
 * Drives vehicles through Play's typed commands and checks what the client draws: the HUD text
 * list, the red crash flash, the camera type, pitch, roll, yaw shake and FOV, and the per-type
 * GeckoLib renderers with their bones, textures, animations and pose. Each test builds a fresh
 * Play, so the player starts on foot after one tick. Expected values are mostly rebuilt from the
 * vehicle's own getters, such as getCurrentSpeed, getDriftAngle or getAirTicks, so the assertions
 * pin down the client formulas rather than exact speeds.
 */
package com.dalvivo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvivo.entity.VehicleEntity;
import com.dalvivo.registry.ModEntities;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import example.Game;

import java.util.List;
import java.util.Map;

import net.minecraft.client.CameraType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** The speedometer, the camera and the renderers, as the example's frames draw them. */
class ClientTest {
    @Test
    void hudShowsTheRiddenVehicleOnceAFrameWithItsStates() {
        Play play = new Play();
        VehicleEntity lambo = play.spawn("car_key");
        play.run("tick 1");
        // Before the interact the player only stands near the vehicle, so a tick draws no HUD text
        // at all.
        assertEquals(List.of(), play.game.gui.texts);
        play.run("interact", "tick 1");
        // A mounted, standing car shows its name, speed 0, the unit, gear P, full health and the
        // key hints, in that order.
        assertEquals(List.of("Lambo", "0", "km/h", "P", "100%", "[H]Horn [Space]Brake"), play.game.gui.texts);
        // The hit of 30 leaves 70% health, and ten ticks of S reverse the car, so the gear reads
        // R. The speed readout negates the speed before the int cast, so -0.2 shows as 22.
        play.run("hit 30", "press s", "tick 10");
        assertEquals(List.of("Lambo", String.valueOf((int) (-lambo.getCurrentSpeed() * 110)), "km/h", "R", "70%",
                "[H]Horn [Space]Brake"), play.game.gui.texts);
        // After forty ticks of W the gear reads 5. The gear is not computed here, so this pins the
        // vehicle's own gear mapping at that speed.
        play.run("release s", "press w", "tick 40");
        assertEquals(List.of("Lambo", String.valueOf((int) (lambo.getCurrentSpeed() * 110)), "km/h", "5", "70%", "[H]Horn [Space]Brake"),
                play.game.gui.texts);
        // Twenty ticks of boost raise the gear to 6 and insert BOOST just before the key hints.
        play.run("press ctrl", "tick 20");
        assertEquals(List.of("Lambo", String.valueOf((int) (lambo.getCurrentSpeed() * 110)), "km/h", "6", "70%", "BOOST",
                "[H]Horn [Space]Brake"), play.game.gui.texts);
        play.run("release ctrl", "tick 2", "press space", "tick 2");
        // Only membership is checked, because the label's index depends on what else is shown.
        assertTrue(play.game.gui.texts.contains("HANDBRAKE"));
        // Steering right on the handbrake and then letting go of space starts a drift. Its label
        // takes index 5, right after the health entry.
        play.run("press d", "tick 10", "release space", "tick 10");
        assertEquals("DRIFT !", play.game.gui.texts.get(5));
        // Switching straight from D to A chains a second drift, which shows x2 CHAIN after the
        // drift label.
        play.run("release d", "press a", "tick 1");
        assertEquals(List.of("DRIFT !", "x2 CHAIN"), play.game.gui.texts.subList(5, 7));

        // A separate world drives the truck into a two-block-high stone wall at z 20. It ticks one
        // at a time until getCrashTicks turns non-zero, so the frame examined is the first one
        // drawn after impact.
        Play crash = new Play();
        VehicleEntity truck = crash.ride("truck_key");
        crash.wall(20, 0, 1, "minecraft:stone");
        crash.run("press w");
        while (truck.getCrashTicks() == 0) {
            crash.run("tick 1");
        }
        // getRGB returns ARGB, so the corner pixel must be pure red with partial alpha.
        assertEquals(0x50FF0000, crash.game.gui.image.getRGB(0, 0), "a red flash over the screen");
    }

    @Test
    void mountingForcesThirdPersonAndDismountingRestoresThePlayersCamera() {
        Play play = new Play();
        play.spawn("suv_key");
        // The player's own choice, front-facing third person, is set before mounting, so restoring
        // it on dismount can be told apart from a default.
        play.game.mc.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
        play.run("interact", "tick 1");
        assertEquals(CameraType.THIRD_PERSON_BACK, play.game.mc.options.getCameraType());
        // A switch to first person while riding is overridden again on the next tick, so the
        // forced view holds for the whole ride.
        play.game.mc.options.setCameraType(CameraType.FIRST_PERSON);
        play.run("tick 1");
        assertEquals(CameraType.THIRD_PERSON_BACK, play.game.mc.options.getCameraType());
        // Sneaking dismounts, and the camera returns to the type the player had before mounting,
        // not to first person.
        play.run("press shift", "tick 1");
        assertEquals(CameraType.THIRD_PERSON_FRONT, play.game.mc.options.getCameraType());
    }

    @Test
    void driftRollsAndShakesTheCameraHandbrakePitchesItAndTheFovFollowsSpeed() {
        Play play = new Play();
        VehicleEntity lambo = play.ride("car_key");
        play.run("press w");
        // Each tick the FOV offset above the base 70 moves 3% of the way toward speed / 1.6 * 8,
        // or toward 0 at speeds up to 0.05. At speed 0.8 the target is 4, so an offset of 0
        // becomes 0.12.
        for (int tick = 0; tick < 30; tick++) {
            double before = play.game.fov - 70;
            play.run("tick 1");
            float target = lambo.getCurrentSpeed() > 0.05f ? lambo.getCurrentSpeed() / 1.6f * 8 : 0;
            assertEquals(Mth.lerp(0.03f, (float) before, target), play.game.fov - 70, 1e-4);
        }
        // Two ticks of handbrake leave the camera pitched to exactly -1.5.
        play.run("press space", "tick 2");
        assertEquals(-1.5f, play.game.camera.getPitch());
        play.run("press d", "tick 1", "release space");
        float roll = play.game.camera.getRoll();
        boolean shook = false;
        // The expected roll is tracked in step with the camera. Each tick it moves 8% toward 0.3
        // times the drift angle, clamped to ±12 degrees, so an angle of 20 gives a target of 6.
        while (lambo.getDriftChargeTicks() < 60) {
            play.run("tick 1");
            roll = Mth.lerp(0.08f, roll, Mth.clamp(lambo.getDriftAngle() * 0.3f, -12f, 12f));
            assertEquals(roll, play.game.camera.getRoll(), 1e-4);
            // The shake is the camera yaw minus the player's yaw. It must be exactly zero below
            // drift charge level 2, and within 1.5 degrees from level 2 on.
            float shake = play.game.camera.getYaw() - play.game.player.getYRot();
            assertTrue(lambo.getDriftChargeLevel() >= 2 ? Math.abs(shake) <= 1.5f : shake == 0);
            shook |= shake != 0;
        }
        // The loop runs to 60 charge ticks, so some shake must have occurred, and the roll must
        // have built past 1 degree without passing the clamp.
        assertTrue(shook && Math.abs(roll) > 1 && Math.abs(roll) <= 12);
        double driftFov = play.game.fov;
        play.run("release d", "press ctrl", "tick 40");
        assertTrue(play.game.fov - 70 > 8, "boosting widens past the top-speed FOV");
        // Shift dismounts. After that the FOV offset shrinks by 15% per tick, so 10 becomes 8.5,
        // and the roll snaps to exactly zero.
        play.run("press shift", "tick 1");
        double eased = play.game.fov - 70;
        play.run("tick 1");
        assertEquals(eased * 0.85, play.game.fov - 70, 1e-4);
        assertEquals(0.0f, play.game.camera.getRoll());
        assertTrue(driftFov > 70);
    }

    @Test
    void crashesShakeTheCameraAndLongAirTimeWidensTheFov() {
        Play play = new Play();
        // A sixteen-block tower keeps the truck airborne long enough for the air term below to
        // count.
        VehicleEntity truck = play.spawnOnTower("truck_key", 16);
        play.run("interact", "press w", "tick 1");
        // Ticking until more than 16 air ticks makes the air term positive.
        while (truck.getAirTicks() <= 16) {
            play.run("tick 1");
        }
        double before = play.game.fov - 70;
        // Airborne, the target adds 0.5 per air tick beyond 15 on top of speed / 1.0 * 8. At speed
        // 0.5 with 18 air ticks that is 4 + 1.5 = 5.5.
        play.run("release w", "tick 1");
        float speed = truck.getCurrentSpeed();
        float target = speed / 1.0f * 8 + (truck.getAirTicks() - 15) * 0.5f;
        assertEquals(Mth.lerp(0.03f, (float) before, target), play.game.fov - 70, 1e-4);

        // On the first crash tick against the wall at z 50, the camera yaw must differ from the
        // player's by a non-zero shake.
        play.wall(50, 0, 1, "minecraft:stone");
        play.run("press w");
        while (truck.getCrashTicks() == 0) {
            play.run("tick 1");
        }
        float yaw = play.game.camera.getYaw() - play.game.player.getYRot();
        assertTrue(yaw != 0 && Math.abs(yaw) <= 4, "shaken by up to 4 degrees");
    }

    @Test
    void eachTypeIsDrawnByItsOwnRendererWithWheelsAnimationsAndDriftTilt() {
        Play play = new Play();
        // Each key is used at its own spot, ten blocks apart in x at z -20. Map.of gives no fixed
        // iteration order, and the assertions do not depend on one.
        Map<String, EntityType<VehicleEntity>> keys = Map.of("car_key", ModEntities.LAMBO.get(), "truck_key", ModEntities.TRUCK.get(),
                "suv_key", ModEntities.SUV.get(), "motorcycle_key", ModEntities.MOTORCYCLE.get());
        Map<String, String> renderers = Map.of("lambo", "LamboRenderer", "truck", "TruckRenderer", "suv", "SuvRenderer",
                "motorcycle", "MotorcycleRenderer");
        int x = 0;
        for (Map.Entry<String, EntityType<VehicleEntity>> key : keys.entrySet()) {
            play.run("give dalvivo:" + key.getKey(), "use " + x + " -1 -20", "tick 1");
            x += 10;
            // The type's id path, such as lambo, names the renderer class, the texture file and
            // the animation names checked below.
            String name = key.getValue().getId().path();
            GeoEntityRenderer<?> drawn = (GeoEntityRenderer<?>) Game.renderer(key.getValue());
            assertEquals(renderers.get(name), drawn.getClass().getSimpleName());
            assertEquals("dalvivo:textures/entity/" + name + ".png", drawn.lastTexture.toString());
            // The motorcycle has two wheel bones and the other types have four. Lists are
            // compared, so the bone map must keep this order.
            assertEquals(name.equals("motorcycle") ? List.of("body", "wheel_front", "wheel_rear")
                    : List.of("body", "wheel_fl", "wheel_fr", "wheel_rl", "wheel_rr"), List.copyOf(drawn.lastModel.bones.keySet()));
            // A standing vehicle plays its idle animation on the main controller and nothing on
            // the boost controller.
            assertEquals("animation." + name + ".idle", drawn.lastAnimations.get("main_controller").toString());
            assertNull(drawn.lastAnimations.get("boost_controller"));
        }

        VehicleEntity lambo = play.ride("car_key");
        GeoEntityRenderer<?> drawn = (GeoEntityRenderer<?>) Game.renderer(ModEntities.LAMBO.get());
        play.run("press w", "tick 5");
        // Bone rotations are negated radians, so the angle is converted back to degrees. The
        // rear-right wheel must reach the front-left's previous angle plus speed times 30, wrapped
        // at 360. At speed 1.0 a wheel at 350 goes to 20.
        float wheel = -drawn.lastModel.bones.get("wheel_fl").rotX / Mth.DEG_TO_RAD;
        play.run("tick 1");
        assertEquals((wheel + lambo.getCurrentSpeed() * 30) % 360, -drawn.lastModel.bones.get("wheel_rr").rotX / Mth.DEG_TO_RAD, 1e-2);
        assertEquals("animation.lambo.drive", drawn.lastAnimations.get("main_controller").toString());
        play.run("press ctrl", "tick 40", "press d", "tick 3");
        assertEquals("animation.lambo.boost", drawn.lastAnimations.get("boost_controller").toString());
        assertTrue(lambo.isDrifting() && Math.abs(lambo.getDriftAngle()) > 0.5f);
        // The expected pose is a 2.5 scale, a turn about negative Y by yaw plus 180, and a Z roll
        // of a quarter of the drift angle clamped to ±14. An angle of 40 tilts the model 10
        // degrees.
        Matrix4f expected = new Matrix4f().scale(2.5f).rotate(Axis.YN.rotationDegrees(lambo.getYRot() + 180))
                .rotate(Axis.ZP.rotationDegrees(Mth.clamp(lambo.getDriftAngle() * 0.25f, -14f, 14f)));
        assertTrue(expected.equals(drawn.lastPose, 1e-4f), "drift tilts the model");

        // A direct render on a fresh PoseStack must pop everything it pushes, so clear reports
        // only the base entry left. The recorded pose still holds a transform.
        PoseStack pose = new PoseStack();
        ((GeoEntityRenderer<VehicleEntity>) drawn).render(lambo, 0, 1, pose, null, 0);
        assertTrue(pose.clear());
        assertNotEquals(new Matrix4f(), drawn.lastPose);
    }
}
