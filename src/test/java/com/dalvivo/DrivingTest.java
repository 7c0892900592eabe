/*
 * Checks spawning from keys, mounting, and the driving physics through Play's commands. It covers
 * throttle, braking and reverse, steering, coasting without a driver, boost pads, wall crashes and
 * steps, falls and air control, saving, and environment particles. Expected speeds are rebuilt
 * from VehicleStats with the 0.985 friction multiplied in after each tick's other change. Each
 * assertion therefore fixes the order of the per-tick steps as well as their constants. Positions
 * follow from CarKeyItem placing the vehicle at the block's centre, one block up.
 */
package com.dalvivo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvivo.entity.VehicleEntity;
import com.dalvivo.entity.VehicleEntity.VehicleStats;
import com.dalvivo.registry.ModEntities;

import java.util.List;
import java.util.Map;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

/** Spawning, riding and driving, through the example's typed commands. */
class DrivingTest {
    /**
     * The per-tick factor applied after the tick's other speed change.
     */
    private static final float FRICTION = 0.985f;

    @Test
    void eachKeySpawnsItsVehicleFacingThePlayerAndIsSpentButNotInCreative() {
        Play play = new Play();
        // The player faces yaw 90, and each key is used on the floor at y -1, ten blocks apart in
        // x. Using the key at 10 -1 0 puts the vehicle at 10.5, 0, 0.5, facing 90.
        play.game.player.setYRot(90.0f);
        Map<String, Object> keys = Map.of("car_key", ModEntities.LAMBO.get(), "truck_key", ModEntities.TRUCK.get(),
                "suv_key", ModEntities.SUV.get(), "motorcycle_key", ModEntities.MOTORCYCLE.get());
        int x = 0;
        for (Map.Entry<String, Object> key : keys.entrySet()) {
            // The second output line reports the use, and in survival the single key is spent.
            assertEquals("used: CONSUME, holding nothing", play.run("give dalvivo:" + key.getKey(), "use " + x + " -1 0").split("\n")[1]);
            List<Entity> entities = play.game.level.getEntities();
            // The newest entity in the list is taken to be the vehicle just spawned.
            Entity vehicle = entities.get(entities.size() - 1);
            assertSame(key.getValue(), vehicle.getType());
            assertEquals(x + 0.5, vehicle.getX());
            assertEquals(0.0, vehicle.getY());
            assertEquals(90.0f, vehicle.getYRot());
            x += 10;
        }
        // In creative the key stays in hand. The six entities are the player, the four vehicles
        // and this new SUV.
        assertEquals("used: CONSUME, holding 1 dalvivo:suv_key", play.run("gamemode creative", "give dalvivo:suv_key", "use 50 -1 0").split("\n")[2]);
        assertEquals(6, play.game.level.getEntities().size());
    }

    @Test
    void interactMountsOneRiderAtTheSeatUnlessSneaking() {
        Play play = new Play();
        VehicleEntity truck = play.spawn("truck_key");
        // Sneaking blocks mounting.
        assertTrue(play.run("press shift", "tick 1", "interact").endsWith("not riding, holding nothing"));
        assertTrue(play.run("release shift", "tick 1", "interact").endsWith(", riding, holding nothing"));
        LocalPlayer other = new LocalPlayer(play.game.level);
        // An occupied vehicle refuses a second rider.
        assertFalse(other.startRiding(truck));

        LocalPlayer player = play.game.player;
        // For the truck as spawned, facing +z, the seat sits 0.8 above the vehicle's origin and
        // 1.2 along z.
        assertEquals(truck.getX(), player.getX());
        assertEquals(truck.getY() + 0.8, player.getY(), 1e-6);
        assertEquals(truck.getZ() + 1.2, player.getZ(), 1e-6);
        // W with A turns the truck to a negative yaw, and the rider's yaw follows the vehicle's
        // exactly.
        play.run("press w", "press a", "tick 6");
        assertTrue(truck.getYRot() < 0);
        assertEquals(truck.getYRot(), player.getYRot());
    }

    @Test
    void wAcceleratesToTopSpeedSBrakesAndReversesSteeringIsMirroredInReverse() {
        Play play = new Play();
        VehicleEntity lambo = play.ride("car_key");
        float top = VehicleStats.LAMBO.maxSpeed();
        // A is pressed after four ticks of W, so the car is already moving when the turn is
        // checked.
        play.run("press w", "tick 4", "press a", "tick 1");
        assertTrue(lambo.getYRot() < 0, "A turns left going forward");
        play.run("release a", "tick 60");
        assertEquals(top * FRICTION, lambo.getCurrentSpeed(), 1e-4);

        play.run("release w", "tick 1");
        // Releasing W coasts, taking 0.008 off before friction. From a top speed of 1.6, 1.576 -
        // 0.008 = 1.568, and times 0.985 that is 1.54448.
        assertEquals((top * FRICTION - 0.008f) * FRICTION, lambo.getCurrentSpeed(), 1e-4);
        // S while moving forward brakes by 0.10 before friction.
        play.run("press s", "tick 1");
        assertEquals(((top * FRICTION - 0.008f) * FRICTION - 0.10f) * FRICTION, lambo.getCurrentSpeed(), 1e-4);
        play.run("tick 80");
        // Reverse settles at 40% of the top speed, negated, times friction.
        assertEquals(-top * 0.4f * FRICTION, lambo.getCurrentSpeed(), 1e-4);
        float yaw = lambo.getYRot();
        play.run("press a", "tick 1");
        assertTrue(lambo.getYRot() > yaw, "A turns the other way in reverse");

        // Shift dismounts. Without a driver each tick multiplies the speed by 0.9 and then by
        // friction, so -0.5 becomes -0.44325.
        play.run("release a", "release s", "press shift", "tick 1");
        float coasting = lambo.getCurrentSpeed();
        play.run("tick 1");
        assertEquals(coasting * 0.9f * FRICTION, lambo.getCurrentSpeed(), 1e-5);
        play.run("tick 60");
        double x = lambo.getX();
        double z = lambo.getZ();
        play.run("tick 10");
        assertTrue(x == lambo.getX() && z == lambo.getZ(), "without a driver it rolls to a stop");
    }

    @Test
    void boostPadAddsHalfTheBoostTopSpeedCappedThereAtMostOnceInTenTicks() {
        Play play = new Play();
        // Boost pads replace the floor under x 0 from z 8 to 99, so the SUV rolls over them for
        // the whole run.
        for (int z = 8; z < 100; z++) {
            play.run("setblock 0 -1 " + z + " dalvivo:boost_pad");
        }
        VehicleEntity suv = play.ride("suv_key");
        play.run("press w", "tick 4", "release w");
        float boost = VehicleStats.SUV.boostMaxSpeed();
        int boosts = 0;
        int last = -10;
        float fastest = 0;
        for (int tick = 0; tick < 40; tick++) {
            // A speed above the coasting prediction means a pad fired. That speed must be the
            // prediction plus half of boostMaxSpeed, capped there: with a boost of 1.0, 0.3 gives
            // 0.8 and 0.7 gives 1.0.
            float coasted = (suv.getCurrentSpeed() - 0.008f) * FRICTION;
            play.run("tick 1");
            if (suv.getCurrentSpeed() > coasted + 1e-4) {
                assertEquals(Math.min(coasted + boost * 0.5f, boost), suv.getCurrentSpeed(), 1e-4);
                // Pad boosts must be at least ten ticks apart. last starts at -10, so a boost on
                // the first tick still qualifies.
                assertTrue(tick - last >= 10);
                last = tick;
                boosts++;
                fastest = Math.max(fastest, suv.getCurrentSpeed());
            }
        }
        // Three pad boosts fire, the third at the cap, each with one firecharge sound and twenty
        // soul fire flames.
        assertEquals(3, boosts);
        assertEquals(boost, fastest, "the third boost is capped");
        assertEquals(3, play.sounds("item.firecharge.use"));
        assertEquals(3 * 20, play.particles("soul_fire_flame"));
    }

    @Test
    void aWallCrashesButAOneBlockStepIsClimbed() {
        Play play = new Play();
        // The step at z 12 is one block high and the wall at z 40 is two.
        play.wall(12, 0, 0, "minecraft:stone");
        play.wall(40, 0, 1, "minecraft:stone");
        VehicleEntity lambo = play.ride("car_key");
        play.run("press w");
        float highest = 0;
        while (lambo.getCrashTicks() == 0 && lambo.getZ() < 40) {
            play.run("tick 1");
            highest = (float) Math.max(highest, lambo.getY());
        }
        // Climbing the step lifts the car to exactly y 1.
        assertEquals(1.0f, highest, "climbed the step");
        float rebound = lambo.getCurrentSpeed();
        assertTrue(rebound < 0, "thrown back");
        // Health loses 12 per 0.15 of rebound speed, so a rebound of -0.3 costs 24 and leaves 76.
        // Crash ticks start at 12.
        assertEquals(100.0f - rebound / -0.15f * 12.0f, lambo.getVehicleHealth(), 1e-3);
        assertEquals(12, lambo.getCrashTicks());
        assertEquals(1, play.sounds("block.anvil.land"));
        assertEquals(15, play.particles("crit"));
    }

    @Test
    void offALedgeTheVehicleFallsCountsAirTicksLeavesATrailAndLands() {
        Play play = new Play();
        VehicleEntity bike = play.spawnOnTower("motorcycle_key", 4);
        play.run("interact", "press w");
        int air = 0;
        // Ticks until the bike has been airborne and is grounded again, keeping the most air ticks
        // seen.
        while (air == 0 || !bike.onGround()) {
            play.run("tick 1");
            air = Math.max(air, bike.getAirTicks());
        }
        assertEquals(0.0, bike.getY());
        assertTrue(air > 5);
        // The trail must leave at least air minus 2 cloud particles, and landing plays one iron
        // golem step and resets the air ticks.
        assertTrue(play.particles("cloud") >= air - 2);
        assertEquals(1, play.sounds("entity.iron_golem.step"));
        assertEquals(0, bike.getAirTicks());
        play.run("tick 1");
        assertEquals(1, play.sounds("entity.iron_golem.step"), "the tick after landing is no landing");
    }

    @Test
    void aSlowVehicleDroppedFromFourBlocksBouncesOnLanding() {
        Play play = new Play();
        // Using the key on the stone at 0 3 5 stands the truck at y 4. Removing the stone two
        // ticks later drops it four blocks from rest.
        play.run("setblock 0 3 5 minecraft:stone", "give dalvivo:truck_key", "use 0 3 5", "tick 2", "setblock 0 3 5 minecraft:air");
        VehicleEntity truck = play.game.nearestVehicle();
        while (truck.getY() > 0) {
            play.run("tick 1");
        }
        // Landing with no driver leaves the speed at 0, starts an eight-tick bounce and plays one
        // landing sound.
        assertEquals(0.0f, truck.getCurrentSpeed());
        assertEquals(8, truck.getLandingBounceTicks());
        assertEquals(1, play.sounds("entity.iron_golem.step"));
    }

    @Test
    void inTheAirForwardInputFlipsAndStrafeRollsBothSettleAfterLanding() {
        Play play = new Play();
        VehicleEntity suv = play.spawnOnTower("suv_key", 12);
        play.run("interact", "tick 1", "press w");
        while (suv.onGround()) {
            play.run("tick 1");
        }
        // Three ticks after the SUV leaves the tower, holding W has raised the flip while the roll
        // is untouched.
        play.run("tick 3");
        assertTrue(suv.getFlipRotation() > 0, "W flips");
        assertEquals(0.0f, suv.getRollRotation());
        play.run("press a", "tick 3");
        assertTrue(suv.getRollRotation() > 0, "A rolls");
        while (!suv.onGround()) {
            play.run("tick 1");
        }
        // Twelve ticks after landing, flip and roll are both exactly zero again.
        play.run("tick 12");
        assertEquals(0.0f, suv.getFlipRotation());
        assertEquals(0.0f, suv.getRollRotation());
    }

    @Test
    void saveKeepsSpeedAndHealth() {
        Play play = new Play();
        VehicleEntity lambo = play.ride("car_key");
        play.run("press w", "tick 10", "hit 25");
        // The report prints the speed to three decimals, with health at 75 after a hit of 25.
        String expected = String.format("saved and loaded: speed %.3f health 75.0", lambo.getCurrentSpeed());
        assertEquals(expected, play.run("save"));
        VehicleEntity copy = play.game.nearestVehicle();
        // Loading replaces the entity: the old one is removed and the player rides the copy.
        assertTrue(lambo.isRemoved() && copy != lambo && play.game.player.getVehicle() == copy);
        play.run("release w", "tick 1");
        // The copy coasts from the old vehicle's speed within 1e-5, finer than the three printed
        // decimals.
        assertEquals((lambo.getCurrentSpeed() - 0.008f) * FRICTION, copy.getCurrentSpeed(), 1e-5);
    }

    @Test
    void dustOnDirtSplashesInWaterHeadlightsAtNightExhaustWhileMoving() {
        Play play = new Play();
        VehicleEntity truck = play.ride("truck_key");
        play.run("press w", "tick 20");
        // On the default floor, driving gives exhaust smoke but no dust, splash or headlight
        // particles.
        assertTrue(play.particles("smoke") > 0);
        assertEquals(0, play.particles("cloud") + play.particles("splash") + play.particles("end_rod"));

        // Clearing resets the counts, so only dust from the dirt at z 20 to 39 is counted.
        play.game.level.particles.clear();
        for (int z = 20; z < 40; z++) {
            play.run("setblock 0 -1 " + z + " minecraft:dirt");
        }
        play.run("tick 20");
        assertTrue(play.particles("cloud") > 0, "dust");

        play.game.level.particles.clear();
        // Water at the vehicle's own level from z 40 to 79 puts it in water for splashes, and
        // night brings on the end_rod headlights.
        for (int z = 40; z < 80; z++) {
            play.run("setblock 0 0 " + z + " minecraft:water");
        }
        play.run("time night", "tick 20");
        assertTrue(truck.isInWater());
        assertTrue(play.particles("splash") > 0);
        assertTrue(play.particles("end_rod") > 0, "headlights");
    }
}
