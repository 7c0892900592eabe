/*
 * Exercises the driver's controls and damage handling through Play's commands and the network
 * payloads: boost, handbrake with drift charging and chaining, the horn, hits and iron repair, and
 * running into mobs. Expected speeds are built from VehicleStats with the 0.985 friction applied
 * last. A change to the stats or to the order of the per-tick steps therefore shows up as a
 * numeric mismatch. The last test round-trips each payload through its stream codec and checks
 * that payloads from a rider not on a vehicle change nothing.
 */
package com.dalvivo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvivo.entity.VehicleEntity;
import com.dalvivo.entity.VehicleEntity.VehicleStats;
import com.dalvivo.network.BoostPayload;
import com.dalvivo.network.HandbrakePayload;
import com.dalvivo.network.HornPayload;
import com.dalvivo.registry.ModItems;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** Boost, handbrake and drifts, horn, damage and repair, and mob hits, through keys and payloads. */
class ControlsTest {
    /**
     * The per-tick factor multiplied in after each tick's other speed change, so a coasting speed
     * of 1.0 becomes 0.985.
     */
    private static final float FRICTION = 0.985f;

    @Test
    void ctrlBoostsToTheBoostTopSpeedUntilCtrlOrWIsReleased() {
        Play play = new Play();
        VehicleEntity lambo = play.ride("car_key");
        VehicleStats stats = VehicleStats.LAMBO;
        play.run("press w", "tick 40", "press ctrl", "tick 1");
        // The boost flag travels as a payload that the server handles on the following tick, so
        // one tick after ctrl is pressed the car is not yet boosting.
        assertFalse(lambo.isBoosting(), "the payload is handled on the next server tick");
        float speed = lambo.getCurrentSpeed();
        play.run("tick 1");
        assertTrue(lambo.isBoosting());
        // While boosting, the speed gains boostAcceleration and is then scaled by 0.995 instead of
        // the normal friction. From 1.0 with an acceleration of 0.05 it becomes 1.04475.
        assertEquals((speed + stats.boostAcceleration()) * 0.995f, lambo.getCurrentSpeed(), 1e-5);
        assertEquals(8, play.particles("soul_fire_flame"));
        play.run("tick 40");
        // Forty ticks later the speed sits at the boost cap times 0.995.
        assertEquals(stats.boostMaxSpeed() * 0.995f, lambo.getCurrentSpeed(), 1e-4);
        play.run("release ctrl", "tick 2");
        assertFalse(lambo.isBoosting());
        // Two ticks after ctrl is released, the speed is back to maxSpeed under normal friction.
        assertEquals(stats.maxSpeed() * FRICTION, lambo.getCurrentSpeed(), 1e-4);
        // The boost ends when W is released even though ctrl is still held.
        play.run("press ctrl", "tick 2", "release w", "tick 1");
        assertFalse(lambo.isBoosting(), "letting go of W ends the boost");
    }

    @Test
    void handbrakeSlowsAndDriftsChargeLevelsChainAndEndInACappedBoost() {
        Play play = new Play();
        VehicleEntity lambo = play.ride("car_key");
        VehicleStats stats = VehicleStats.LAMBO;
        play.run("press w", "tick 40", "press space", "tick 2");
        assertTrue(lambo.isHandbraking());
        // The handbrake takes 0.06 off before friction each tick. With a maxSpeed of 1.6 that
        // gives 1.54 * 0.985 = 1.5169.
        assertEquals((stats.maxSpeed() - 0.06f) * FRICTION, lambo.getCurrentSpeed(), 1e-4);
        play.run("press d", "tick 1", "release space");
        assertTrue(lambo.isDrifting());
        while (lambo.getDriftChargeTicks() < 85) {
            int charge = lambo.getDriftChargeTicks();
            // Charge levels step at more than 8, 40 and 80 charge ticks, so 9 ticks is level 1, 41
            // is level 2 and 81 is level 3.
            assertEquals(charge > 80 ? 3 : charge > 40 ? 2 : charge > 8 ? 1 : 0, lambo.getDriftChargeLevel());
            play.run("tick 1");
        }
        // Flipping from D straight to A chains the drift. The new drift keeps half the old charge,
        // 85 / 2 = 42 by integer division, plus the tick just run.
        play.run("release d", "press a", "tick 1");
        assertEquals(1, lambo.getDriftChainCount());
        assertEquals(85 / 2 + 1, lambo.getDriftChargeTicks());
        // Twenty-five ticks after A is released the drift still runs, and it ends on the next
        // tick.
        play.run("tick 40", "release a", "tick 25");
        assertTrue(lambo.isDrifting());
        assertEquals(3, lambo.getDriftChargeLevel());
        play.run("tick 1");
        assertFalse(lambo.isDrifting());
        // The ending boost is checked at 0.7 of boostMaxSpeed before friction, the cap the message
        // refers to.
        assertEquals(stats.boostMaxSpeed() * 0.7f * FRICTION, lambo.getCurrentSpeed(), 1e-4, "0.8 x 1.4 is capped");

        play.run("tick 31");
        assertEquals(0, lambo.getDriftChainCount(), "the chain lapses 30 ticks after a drift");
        // A fresh twelve-tick drift passes 8 charge ticks, which is level 1. Twenty-six ticks
        // after D is released it has ended with maxSpeed plus 0.2 before friction.
        play.run("press d", "tick 12", "release d", "tick 26");
        assertFalse(lambo.isDrifting());
        assertEquals((stats.maxSpeed() + 0.2f) * FRICTION, lambo.getCurrentSpeed(), 1e-4, "a level 1 boost");
    }

    @Test
    void hornSoundsOncePerPressAtMostEveryTwentyTicksAndPushesMobsWithinTwelveBlocks() {
        Play play = new Play();
        // The vehicle spawns at z 5.5, so the mob at 14.5 lies within twelve blocks and the one at
        // 40.5 does not.
        play.run("mob 0 0 14", "mob 0 0 40");
        List<Entity> mobs = play.game.level.getEntities();
        play.ride("truck_key");
        // Holding H for sixty ticks sounds the horn once, because it fires per press, not per held
        // tick.
        play.run("press h", "tick 60");
        assertEquals(1, play.sounds("item.goat_horn.sound.0"));
        assertTrue(mobs.get(1).getZ() > 14.6, "the near mob is pushed away");
        assertEquals(40.5, mobs.get(2).getZ(), "the far one is not");
        // The first re-press comes more than twenty ticks after the last horn and sounds. The next
        // comes three ticks later and is silent, so the count is 2.
        play.run("release h", "tick 1", "press h", "tick 2", "release h", "tick 1", "press h", "tick 2");
        assertEquals(2, play.sounds("item.goat_horn.sound.0"));
    }

    @Test
    void hitsDamageOncePerTenTicksIronRepairsAndAWreckExplodesAndDropsItsKey() {
        Play play = new Play();
        VehicleEntity suv = play.ride("suv_key");
        assertEquals("hit, vehicle health 70.0", play.run("hit 30"));
        assertEquals(5, play.particles("smoke"));
        // An immediate second hit falls inside the ten-tick guard and does nothing.
        assertEquals("no damage, vehicle health 70.0", play.run("hit 30"));
        // After ten ticks an iron ingot repairs 15, taking 70 to 85, and is spent. The third
        // output line is the interact report.
        assertEquals("interacted: CONSUME, riding, holding nothing", play.run("tick 10", "give minecraft:iron_ingot", "interact").split("\n")[2]);
        assertEquals(85.0f, suv.getVehicleHealth());
        // In creative the first ingot takes 85 to 100, and further uses stay at 100 while the
        // ingot remains in hand.
        play.run("gamemode creative", "give minecraft:iron_ingot", "interact", "interact");
        assertEquals(100.0f, suv.getVehicleHealth());
        assertTrue(play.run("interact").endsWith("holding 1 minecraft:iron_ingot"));

        // A hit of 100 wrecks the SUV: it is removed, the rider is ejected, one explosion sound
        // and emitter play, and the SUV key drops as an item entity.
        play.run("hit 100");
        assertTrue(suv.isRemoved());
        assertNull(play.game.player.getVehicle());
        assertEquals(1, play.sounds("entity.generic.explode"));
        assertEquals(1, play.particles("explosion_emitter"));
        ItemEntity key = (ItemEntity) play.game.level.getEntities().stream().filter(e -> e instanceof ItemEntity).findFirst().orElseThrow();
        assertSame(ModItems.SUV_KEY.get(), key.getItem().getItem());
    }

    @Test
    void drivingIntoMobsHurtsThemForTheDriverAndKnocksThemBack() {
        Play play = new Play();
        play.run("mob 0 0 12", "mob 0 0 60");
        List<Entity> mobs = play.game.level.getEntities();
        VehicleEntity lambo = play.ride("car_key");
        play.run("press w");
        for (int i = 0; i < 2; i++) {
            LivingEntity mob = (LivingEntity) mobs.get(i + 1);
            while (mob.getLastDamageSource() == null) {
                play.run("tick 1");
            }
            float speed = lambo.getCurrentSpeed();
            assertTrue(speed > 0.15f);
            // The first hit uses a factor of 15 and the second, after ctrl is pressed, uses 25. At
            // speed 0.4 the first mob drops from 20 to 14.
            assertEquals(20.0f - speed * (i == 0 ? 15 : 25), mob.getHealth(), 1e-4);
            // The damage is attributed to the driver, and the knockback lifts the mob 0.4 on the
            // first hit and 0.8 on the second.
            assertSame(play.game.player, mob.getLastDamageSource().getEntity());
            assertEquals(i == 0 ? 0.4 : 0.8, mob.getDeltaMovement().y);
            play.run("press ctrl");
        }
    }

    @Test
    void eachPayloadSurvivesItsCodecAndOnlyTheRiddenVehicleListens() {
        // All three payloads share one buffer. Decoding in the same order must use up every byte,
        // so each codec reads exactly what it writes.
        ByteBuf buffer = Unpooled.buffer();
        BoostPayload.STREAM_CODEC.encode(buffer, new BoostPayload(true));
        HandbrakePayload.STREAM_CODEC.encode(buffer, new HandbrakePayload(true));
        HornPayload.STREAM_CODEC.encode(buffer, new HornPayload());
        assertEquals(new BoostPayload(true), BoostPayload.STREAM_CODEC.decode(buffer));
        assertEquals(new HandbrakePayload(true), HandbrakePayload.STREAM_CODEC.decode(buffer));
        assertEquals(new HornPayload(), HornPayload.STREAM_CODEC.decode(buffer));
        assertFalse(buffer.isReadable());

        Play play = new Play();
        VehicleEntity lambo = play.spawn("car_key");
        // The first payloads are sent on foot. After the tick the player rides index 2, the mob
        // spawned after the car. Neither round may set the car's handbrake or sound the horn.
        PacketDistributor.sendToServer(new HandbrakePayload(true));
        PacketDistributor.sendToServer(new HornPayload());
        play.run("mob 0 0 -5", "tick 1");
        play.game.player.startRiding(play.game.level.getEntities().get(2));
        PacketDistributor.sendToServer(new HandbrakePayload(true));
        PacketDistributor.sendToServer(new HornPayload());
        play.run("tick 1");
        assertFalse(lambo.isHandbraking());
        assertEquals(0, play.sounds("item.goat_horn.sound.0"));
    }
}
