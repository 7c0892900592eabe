/*
 * Implements a rideable vehicle entity with four preset stat sets, health, a horn, drifting with
 * charged boosts, boost pads, mid-air flips and crash damage. Each tick, tick() turns the single
 * rider's forward and strafe input into a scalar speed and a yaw change. A drift state machine
 * lets the travel direction (movementYaw) lag behind the facing yaw and builds a charge that
 * becomes a speed boost when the drift ends. The entity then moves along the travel direction and
 * handles landings, pads, air spins, terrain effects, wall crashes and hits on mobs in that order.
 * Values the client needs are copied into synced entity data, which the animation controllers and
 * public getters read. Health lives in that synced data: hurt() lowers it, iron ingots raise it,
 * and reaching zero calls destroyVehicle().
 */
package com.dalvivo.entity;

import com.dalvivo.block.BoostPadBlock;
import com.dalvivo.registry.ModEntities;
import com.dalvivo.registry.ModItems;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A GeckoLib-animated entity whose handling constants come from a VehicleStats record chosen at
 * construction; most mutable state is plain fields updated in tick() and mirrored into synced data
 * for the client.
 */
public class VehicleEntity extends Entity implements GeoEntity {

    /**
     * Per-model tuning: top speeds and per-tick acceleration with and without boost, degrees of
     * yaw per tick at full steer, a render-size factor also used for particle offsets, the rider
     * seat height and forward offset, and the prefix used to build animation names.
     */
    public record VehicleStats(
        float maxSpeed,
        float boostMaxSpeed,
        float acceleration,
        float boostAcceleration,
        float turnSpeed,
        float scale,
        float seatY,
        float seatForward,
        String animPrefix
    ) {
        /**
         * Among the four presets the motorcycle has the highest normal top speed (1.8) and turn
         * speed (5.0), and the truck the lowest of both (1.0 and 2.5).
         */
        public static final VehicleStats LAMBO = new VehicleStats(
            1.6f, 3.5f, 0.07f, 0.18f, 3.5f, 2.5f, 0.45f, 0.5f, "lambo"
        );
        public static final VehicleStats TRUCK = new VehicleStats(
            1.0f, 2.5f, 0.045f, 0.12f, 2.5f, 2.0f, 0.8f, 1.2f, "truck"
        );
        public static final VehicleStats SUV = new VehicleStats(
            1.3f, 3.0f, 0.055f, 0.15f, 3.0f, 2.2f, 0.85f, 0.8f, "suv"
        );
        public static final VehicleStats MOTORCYCLE = new VehicleStats(
            1.8f, 4.0f, 0.10f, 0.22f, 5.0f, 2.0f, 1.25f, 0.3f, "motorcycle"
        );
    }

    /**
     * Per-instance GeckoLib animation state, returned by getAnimatableInstanceCache().
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Synced keys written by the tick and by health changes; the client reads them through the
     * getters and the animation controllers, because the plain fields below are not sent over the
     * network.
     */
    private static final EntityDataAccessor<Float> DATA_SPEED = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_STEER = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Boolean> DATA_BOOSTING = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Float> DATA_HEALTH = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Boolean> DATA_DRIFTING = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Float> DATA_DRIFT_ANGLE = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Integer> DATA_DRIFT_CHARGE = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_DRIFT_CHAIN = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_CRASH_TICKS = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> DATA_FLIP_ROTATION = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_ROLL_ROTATION = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Integer> DATA_AIR_TICKS = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.INT);

    // ── Physics Constants ──
    private static final float BRAKE_DECEL = 0.10f;
    /**
     * Subtracted per tick while the handbrake is held, on top of any braking or engine braking
     * from the forward input.
     */
    private static final float HANDBRAKE_DECEL = 0.06f;
    /**
     * Per-tick speed loss toward zero when the rider gives no forward or back input.
     */
    private static final float ENGINE_BRAKE = 0.008f;
    /**
     * Per-tick speed multiplier outside drift and boost; at 0.985 a speed of 1.0 falls to about
     * 0.86 after ten ticks with no other input.
     */
    private static final float FRICTION = 0.985f;
    /**
     * Added to vertical motion each tick the entity is off the ground.
     */
    private static final float GRAVITY = -0.04f;

    // ── Health Constants ──
    private static final float MAX_HEALTH = 100.0f;
    /**
     * Ticks left before hurt() accepts another hit; set to 10 on each accepted hit.
     */
    private int damageCooldown = 0;
    /**
     * Ticks left before playHorn() works again; set to 20 on each use.
     */
    private int hornCooldown = 0;

    /**
     * Fixed for the life of the entity; read for speed limits, steering, seat placement, particle
     * offsets and animation names.
     */
    private final VehicleStats stats;
    /**
     * Not read or written anywhere in this class; the synced steer value comes from deltaRotation.
     */
    private float steerAngle = 0.0f;
    /**
     * Signed speed along movementYaw in blocks per tick; negative means reversing.
     */
    private float currentSpeed = 0.0f;
    /**
     * Yaw change applied this tick by steering, in degrees; reset to zero before each steering
     * step and synced as the steer value.
     */
    private float deltaRotation = 0.0f;
    /**
     * Server-side boost flag; setBoosting() keeps it and DATA_BOOSTING in step, and tick() clears
     * it when forward input stops.
     */
    private boolean boosting = false;

    // ── Drift System ──
    private boolean drifting = false;
    /**
     * Set only through setHandbraking(); adds braking and steering bonus and lets the rider start
     * a drift.
     */
    private boolean handbraking = false;
    private float movementYaw = 0.0f;          // wahre Bewegungsrichtung
    private float driftAngle = 0.0f;            // Winkel zwischen BodyYaw und MoveYaw
    private int driftCharge = 0;                // akkumulierte Drift-Ticks (fuer Boost L1/L2/L3)
    private int driftDirection = 0;             // Richtung des aktuellen Drifts (-1 / 1)
    private int driftChainCount = 0;            // Anzahl der verketteten Drift-Richtungswechsel
    private int driftChainTimer = 0;            // Zeitfenster fuer neue Drift-Kette
    private boolean driftSoundPlayed = false;   // Screech-Sound einmalig
    private int driftCoastTicks = 0;            // Ticks ohne Lenk-Input
    private int driftScreechTimer = 0;          // Timer fuer periodische Screech-Sounds

    // ── Crash System ──
    private float previousSpeed = 0.0f;
    /**
     * Ticks left before another wall crash can be registered; set to 15 per crash.
     */
    private int crashCooldown = 0;

    // ── Landing Bounce ──
    private boolean wasInAir = false;
    /**
     * Counts down from 8 after a hard landing; exposed for rendering.
     */
    private int landingBounceTicks = 0;
    /**
     * Absolute speed at the moment of the last landing, exposed alongside the bounce ticks.
     */
    private float landingSpeed = 0.0f;

    // ── Air Physics (Flips & Rolls) ──
    private float flipRotation = 0.0f;
    /**
     * Degrees added to flipRotation per tick while airborne; fed by forward input and reset on
     * landing.
     */
    private float flipSpeed = 0.0f;
    private float rollRotation = 0.0f;
    /**
     * Degrees added to rollRotation per tick while airborne; fed by strafe input and reset on
     * landing.
     */
    private float rollSpeed = 0.0f;
    /**
     * Consecutive ticks off the ground; air trail particles start once this passes 2.
     */
    private int airTicks = 0;

    // ── Boost Pad ──
    private int boostPadCooldown = 0;

    /**
     * Falls back to the LAMBO stats when no stats are given.
     */
    public VehicleEntity(EntityType<?> type, Level level) {
        this(type, level, VehicleStats.LAMBO);
    }

    public VehicleEntity(EntityType<?> type, Level level, VehicleStats stats) {
        super(type, level);
        // Marks the entity as blocking block placement inside its box.
        this.blocksBuilding = true;
        this.stats = stats;
    }

    // ── Step-up Hoehe ──
    @Override
    public float maxUpStep() {
        // Lets the vehicle drive up a full block height step without a jump.
        return 1.25f;
    }

    public VehicleStats getStats() {
        return stats;
    }

    /**
     * Has the (type, level) shape of an entity factory; the four factories differ only in which
     * stats preset they pass.
     */
    public static VehicleEntity createLambo(EntityType<?> type, Level level) {
        return new VehicleEntity(type, level, VehicleStats.LAMBO);
    }

    public static VehicleEntity createTruck(EntityType<?> type, Level level) {
        return new VehicleEntity(type, level, VehicleStats.TRUCK);
    }

    public static VehicleEntity createSuv(EntityType<?> type, Level level) {
        return new VehicleEntity(type, level, VehicleStats.SUV);
    }

    public static VehicleEntity createMotorcycle(EntityType<?> type, Level level) {
        return new VehicleEntity(type, level, VehicleStats.MOTORCYCLE);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Beim Driften wird die drive-Animation genutzt
        RawAnimation idleAnim = RawAnimation.begin().thenLoop("animation." + stats.animPrefix() + ".idle");
        // Animation names are built as "animation.<prefix>.idle", "…drive" and "…boost", so every
        // stats prefix needs matching entries in the model's animation file.
        RawAnimation driveAnim = RawAnimation.begin().thenLoop("animation." + stats.animPrefix() + ".drive");
        // Played once per start rather than looped; the boost controller below stops it as soon as
        // the synced boost flag turns false.
        RawAnimation boostAnim = RawAnimation.begin().thenPlay("animation." + stats.animPrefix() + ".boost");

        // Chooses drive or idle from the synced speed, which the client holds.
        controllers.add(new AnimationController<>(this, "main_controller", 5, state -> {
            if (Math.abs(this.getCurrentSpeed()) > 0.01f) {
                return state.setAndContinue(driveAnim);
            }
            return state.setAndContinue(idleAnim);
        }));

        // Three-tick blend; reads the synced flag because the client never sees the plain boosting
        // field.
        controllers.add(new AnimationController<>(this, "boost_controller", 3, state -> {
            if (this.entityData.get(DATA_BOOSTING)) {
                return state.setAndContinue(boostAnim);
            }
            return PlayState.STOP;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Defaults for every synced key; health starts at MAX_HEALTH so a fresh vehicle is fully
        // repaired.
        builder.define(DATA_SPEED, 0.0f);
        builder.define(DATA_STEER, 0.0f);
        builder.define(DATA_BOOSTING, false);
        builder.define(DATA_HEALTH, MAX_HEALTH);
        builder.define(DATA_DRIFTING, false);
        builder.define(DATA_DRIFT_ANGLE, 0.0f);
        builder.define(DATA_DRIFT_CHARGE, 0);
        builder.define(DATA_DRIFT_CHAIN, 0);
        builder.define(DATA_CRASH_TICKS, 0);
        builder.define(DATA_FLIP_ROTATION, 0.0f);
        builder.define(DATA_ROLL_ROTATION, 0.0f);
        builder.define(DATA_AIR_TICKS, 0);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // Only speed and health are saved; drift, air spin and cooldown state start fresh after a
        // reload, and a missing Speed tag reads as 0.
        this.currentSpeed = tag.getFloat("Speed");
        // Without a Health tag the synced default of MAX_HEALTH is kept.
        if (tag.contains("Health")) {
            this.entityData.set(DATA_HEALTH, tag.getFloat("Health"));
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Speed", this.currentSpeed);
        tag.putFloat("Health", this.entityData.get(DATA_HEALTH));
    }

    // ── Health API ──

    public float getVehicleHealth() {
        return this.entityData.get(DATA_HEALTH);
    }

    public float getMaxHealth() {
        return MAX_HEALTH;
    }

    /**
     * Damage is applied only on the server; the client returns true without touching health.
     * Accepted hits start a 10-tick window in which further hits, including crash damage from
     * tick(), are rejected.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (this.isInvulnerableTo(source)) return false;
        if (this.level().isClientSide) return true;

        // Cooldown: 10 Ticks zwischen Treffern
        if (damageCooldown > 0) return false;
        damageCooldown = 10;

        // The unclamped result decides destruction while the stored value is clamped at zero; e.g.
        // 5 health and a 12 damage hit gives -7, stores 0 and destroys the vehicle.
        float health = this.entityData.get(DATA_HEALTH) - amount;
        this.entityData.set(DATA_HEALTH, Math.max(health, 0.0f));
        // Marks the entity as hurt so the damage tilt and motion update reach clients.
        this.markHurt();

        // Rauch bei Schaden
        if (this.level() instanceof ServerLevel serverLevel) {
            for (int i = 0; i < 5; i++) {
                serverLevel.sendParticles(ParticleTypes.SMOKE,
                    this.getX() + (random.nextDouble() - 0.5) * 2.0,
                    this.getY() + 1.0 + random.nextDouble(),
                    this.getZ() + (random.nextDouble() - 0.5) * 2.0,
                    1, 0.0, 0.05, 0.0, 0.02);
            }
        }

        // Zerstoerung bei 0 HP
        if (health <= 0.0f) {
            destroyVehicle();
        }
        return true;
    }

    /** Zerstoert das Fahrzeug: Explosion + Schlüssel droppen */
    private void destroyVehicle() {
        if (this.level().isClientSide) return;

        // Alle Passagiere rausschleudern
        this.ejectPassengers();

        // Explosion-Effekte (visuell, keine Block-Zerstörung)
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER,
                this.getX(), this.getY() + 1.0, this.getZ(),
                1, 0.0, 0.0, 0.0, 0.0);

            for (int i = 0; i < 30; i++) {
                serverLevel.sendParticles(ParticleTypes.FLAME,
                    this.getX() + (random.nextDouble() - 0.5) * 3.0,
                    this.getY() + random.nextDouble() * 2.0,
                    this.getZ() + (random.nextDouble() - 0.5) * 3.0,
                    1, 0.0, 0.1, 0.0, 0.1);
            }

            for (int i = 0; i < 20; i++) {
                serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE,
                    this.getX() + (random.nextDouble() - 0.5) * 3.0,
                    this.getY() + random.nextDouble() * 2.0,
                    this.getZ() + (random.nextDouble() - 0.5) * 3.0,
                    1, 0.0, 0.1, 0.0, 0.05);
            }
        }

        // Passing null as the player sends the sound to everyone nearby, including the rider.
        this.level().playSound(null, this.getX(), this.getY(), this.getZ(),
            SoundEvents.GENERIC_EXPLODE.value(), SoundSource.NEUTRAL, 1.5f, 0.9f + random.nextFloat() * 0.2f);

        // Schlüssel droppen
        Item keyItem = getKeyItem();
        // Vehicle types other than the four listed in getKeyItem() drop nothing.
        if (keyItem != null) {
            ItemEntity drop = new ItemEntity(
                this.level(), this.getX(), this.getY() + 0.5, this.getZ(),
                new ItemStack(keyItem));
            this.level().addFreshEntity(drop);
        }

        this.discard();
    }

    /** Gibt den passenden Schlüssel für diesen Fahrzeugtyp zurück */
    @Nullable
    private Item getKeyItem() {
        // Compares the entity's registered type, not its stats, so a vehicle built with one type
        // but another stats preset drops the key of its type.
        if (this.getType() == ModEntities.LAMBO.get()) {
            return ModItems.CAR_KEY.get();
        } else if (this.getType() == ModEntities.TRUCK.get()) {
            return ModItems.TRUCK_KEY.get();
        } else if (this.getType() == ModEntities.SUV.get()) {
            return ModItems.SUV_KEY.get();
        } else if (this.getType() == ModEntities.MOTORCYCLE.get()) {
            return ModItems.MOTORCYCLE_KEY.get();
        }
        return null;
    }

    // ── Horn System ──

    public void playHorn() {
        if (hornCooldown > 0) return;
        hornCooldown = 20;

        level().playSound(null, getX(), getY(), getZ(),
            SoundEvents.GOAT_HORN_SOUND_VARIANTS.get(0).value(),
            SoundSource.PLAYERS, 3.0f, 1.0f);

        // Mobs in Reichweite verschrecken
        if (!level().isClientSide) {
            var scareBox = getBoundingBox().inflate(12.0);
            var nearby = level().getEntitiesOfClass(LivingEntity.class, scareBox,
                e -> !(e instanceof Player));
            for (LivingEntity mob : nearby) {
                // A mob at exactly the vehicle's position normalizes to a zero vector and gets
                // only the upward push.
                Vec3 away = mob.position().subtract(position()).normalize().scale(0.8);
                mob.setDeltaMovement(away.x, 0.3, away.z);
            }
        }
    }

    // ── Interaction ──

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (!this.level().isClientSide) {
            // Eisen-Ingot zum Reparieren
            ItemStack held = player.getItemInHand(hand);
            if (held.is(Items.IRON_INGOT) && getVehicleHealth() < MAX_HEALTH) {
                // Example: 95 health plus 15 caps at 100, and the ingot is still used.
                float newHealth = Math.min(getVehicleHealth() + 15.0f, MAX_HEALTH);
                this.entityData.set(DATA_HEALTH, newHealth);
                if (!player.getAbilities().instabuild) {
                    held.shrink(1);
                }
                level().playSound(null, getX(), getY(), getZ(),
                    SoundEvents.ANVIL_USE, SoundSource.NEUTRAL, 0.5f, 1.2f);
                if (level() instanceof ServerLevel sl) {
                    sl.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                        getX(), getY() + 1.0, getZ(), 5, 0.5, 0.5, 0.5, 0.01);
                }
                return InteractionResult.CONSUME;
            }

            // Sneaking (secondary use) skips mounting, leaving the vehicle clickable without
            // boarding.
            if (!player.isSecondaryUseActive() && player.startRiding(this)) {
                return InteractionResult.CONSUME;
            }
        }
        // On the client this reports success so the hand swings; the server paths all end in
        // CONSUME.
        return InteractionResult.sidedSuccess(this.level().isClientSide);
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        // Only one passenger at a time, so the first passenger is always the driver.
        return this.getPassengers().size() < 1;
    }

    @Nullable
    @Override
    public LivingEntity getControllingPassenger() {
        // A non-living first passenger yields no driver, and tick() then takes the driverless
        // branch.
        Entity first = this.getFirstPassenger();
        return first instanceof LivingEntity living ? living : null;
    }

    @Override
    protected void positionRider(Entity passenger, Entity.MoveFunction callback) {
        if (this.hasPassenger(passenger)) {
            // The seat is placed seatForward blocks along the facing direction.
            float yawRad = this.getYRot() * Mth.DEG_TO_RAD;
            double fwd = stats.seatForward();
            // With yaw 90 degrees sin is 1 and cos is 0, so the seat moves fwd blocks along
            // negative X, the same direction the vehicle drives forward.
            double seatX = this.getX() + (-Mth.sin(yawRad) * fwd);
            double seatY = this.getY() + stats.seatY();
            double seatZ = this.getZ() + (Mth.cos(yawRad) * fwd);

            // Passagier zur Seite neigen bei Drift (Fliehkraft-Effekt)
            float da = this.entityData.get(DATA_DRIFT_ANGLE);
            // Small drift angles up to 1 degree leave the seat untouched, so a vehicle settling
            // out of a drift does not jitter the rider.
            if (Math.abs(da) > 1.0f) {
                // 15 percent of the synced drift angle, limited to 10 degrees; a 40-degree drift
                // tilts 6 degrees, and from about 67 degrees on the tilt stays at the limit.
                float tiltDeg = Mth.clamp(da * 0.15f, -10.0f, 10.0f);
                float tiltRad = tiltDeg * Mth.DEG_TO_RAD;

                // Seitliche Verlagerung
                float perpX = Mth.cos(yawRad);
                float perpZ = Mth.sin(yawRad);
                // The rider swings on an arc of radius seatY about the vehicle origin: sideways by
                // sin(tilt)·seatY and down by (1 − cos(tilt))·seatY.
                float sideOffset = (float)Math.sin(tiltRad) * stats.seatY();

                // Abwaerts-Offset wenn geneigt (Koerper sinkt seitlich ab)
                float downOffset = (float)(1.0 - Math.cos(tiltRad)) * stats.seatY();

                seatX += perpX * sideOffset;
                seatZ += perpZ * sideOffset;
                seatY -= downOffset;
            }

            callback.accept(passenger, seatX, seatY, seatZ);

            if (passenger instanceof LivingEntity living) {
                // Body, head and view yaw are all forced to the vehicle yaw, so the rider cannot
                // look around independently while seated.
                living.yBodyRot = this.getYRot();
                living.setYHeadRot(this.getYRot());
                living.setYRot(this.getYRot());
            }
        }
    }

    @Override
    public boolean isPickable() {
        // Pickable until removed, so players can hit it and right-click it.
        return !this.isRemoved();
    }

    @Override
    public boolean canCollideWith(Entity other) {
        // Collides with solid or pushable entities but never with another passenger of the same
        // vehicle.
        return (other.canBeCollidedWith() || other.isPushable()) && !this.isPassengerOfSameVehicle(other);
    }

    @Override
    public boolean canBeCollidedWith() {
        return true;
    }

    @Override
    public boolean isPushable() {
        return true;
    }

    @Override
    protected double getDefaultGravity() {
        return 0.04;
    }

    /**
     * The only way to start a boost from outside; writes the field used by physics and the synced
     * flag used by the client in one call.
     */
    public void setBoosting(boolean boost) {
        this.boosting = boost;
        this.entityData.set(DATA_BOOSTING, boost);
    }

    public boolean isBoosting() {
        return this.entityData.get(DATA_BOOSTING);
    }

    public boolean isDrifting() {
        return this.entityData.get(DATA_DRIFTING);
    }

    public float getDriftAngle() {
        return this.entityData.get(DATA_DRIFT_ANGLE);
    }

    /** Drift-Charge-Level: 0=keiner, 1=L1, 2=L2, 3=L3 */
    public int getDriftChargeLevel() {
        int charge = this.entityData.get(DATA_DRIFT_CHARGE);
        if (charge > 80) return 3;
        if (charge > 40) return 2;
        if (charge > 8) return 1;
        return 0;
    }

    /** Drift-Kettenzaehler */
    public int getDriftChainCount() {
        return this.entityData.get(DATA_DRIFT_CHAIN);
    }

    /** Drift-Ladung in Ticks */
    public int getDriftChargeTicks() {
        return this.entityData.get(DATA_DRIFT_CHARGE);
    }

    /** Setzt die Handbremse */
    public void setHandbraking(boolean hb) {
        // Stored only on this side's field and not synced; the caller must set it on the side
        // running the physics.
        this.handbraking = hb;
    }

    public boolean isHandbraking() {
        return handbraking;
    }

    public int getLandingBounceTicks() {
        return landingBounceTicks;
    }

    public float getLandingSpeed() {
        return landingSpeed;
    }

    public int getCrashTicks() {
        return entityData.get(DATA_CRASH_TICKS);
    }

    public float getFlipRotation() {
        return entityData.get(DATA_FLIP_ROTATION);
    }

    public float getRollRotation() {
        return entityData.get(DATA_ROLL_ROTATION);
    }

    public int getAirTicks() {
        return entityData.get(DATA_AIR_TICKS);
    }

    // ── Physics ──

    @Override
    public void tick() {
        super.tick();

        // Records the yaw before this tick's steering as the previous rotation, so the change made
        // below is the step between the two.
        this.yRotO = this.getYRot();

        // Cooldowns herunterzaehlen
        if (damageCooldown > 0) damageCooldown--;
        if (hornCooldown > 0) hornCooldown--;
        if (crashCooldown > 0) crashCooldown--;
        if (boostPadCooldown > 0) boostPadCooldown--;

        // Crash-Animation herunterzaehlen
        int ct = entityData.get(DATA_CRASH_TICKS);
        // The crash animation counter is synced, so it is decremented through entity data.
        if (ct > 0) entityData.set(DATA_CRASH_TICKS, ct - 1);

        // Schwerkraft
        if (!this.onGround()) {
            this.setDeltaMovement(this.getDeltaMovement().add(0, GRAVITY, 0));
        }

        // Rauch-Partikel bei niedrigem HP
        if (!this.level().isClientSide && this.level() instanceof ServerLevel serverLevel) {
            float healthPercent = getVehicleHealth() / MAX_HEALTH;
            // Smoke only while health is between 0 and 50 percent and on every fifth tick; below
            // 25 percent three puffs instead of one, plus a flame on every tenth tick.
            if (healthPercent < 0.5f && healthPercent > 0.0f && this.tickCount % 5 == 0) {
                // Bei < 50%: Rauch
                int smokeCount = healthPercent < 0.25f ? 3 : 1;
                for (int i = 0; i < smokeCount; i++) {
                    serverLevel.sendParticles(ParticleTypes.SMOKE,
                        this.getX() + (this.random.nextDouble() - 0.5),
                        this.getY() + stats.seatY() + 0.5,
                        this.getZ() + (this.random.nextDouble() - 0.5),
                        1, 0.0, 0.05, 0.0, 0.01);
                }
                // Bei < 25%: zusaetzliche Flammen
                if (healthPercent < 0.25f && this.tickCount % 10 == 0) {
                    serverLevel.sendParticles(ParticleTypes.SMALL_FLAME,
                        this.getX() + (this.random.nextDouble() - 0.5) * 0.5,
                        this.getY() + stats.seatY() + 0.3,
                        this.getZ() + (this.random.nextDouble() - 0.5) * 0.5,
                        1, 0.0, 0.02, 0.0, 0.01);
                }
            }
        }

        LivingEntity driver = this.getControllingPassenger();
        if (driver != null) {
            // zza is the rider's forward/back input and xxa the sideways input; positive zza means
            // forward.
            float forward = driver.zza;
            float strafe = driver.xxa;

            // Boost abbrechen wenn Spieler nicht mehr vorwaerts
            if (forward <= 0 && this.boosting) {
                this.setBoosting(false);
            }

            float activeMaxSpeed = this.boosting ? stats.boostMaxSpeed() : stats.maxSpeed();
            float activeAccel = this.boosting ? stats.boostAcceleration() : stats.acceleration();

            if (forward > 0) {
                // Example for the lambo without boost: +0.07 per tick up to 1.6, so full speed
                // from rest takes about 23 ticks before friction.
                this.currentSpeed = Math.min(this.currentSpeed + activeAccel, activeMaxSpeed);
            } else if (forward < 0) {
                // Bremsen / Rueckwaerts
                if (this.currentSpeed > 0.05f) {
                    this.currentSpeed = Math.max(this.currentSpeed - BRAKE_DECEL, 0.0f);
                } else {
                    this.currentSpeed = Math.max(this.currentSpeed - activeAccel * 0.5f, -stats.maxSpeed() * 0.4f);
                }
            } else {
                // Motorbremse
                if (this.currentSpeed > 0.0f) {
                    this.currentSpeed = Math.max(this.currentSpeed - ENGINE_BRAKE, 0.0f);
                } else if (this.currentSpeed < 0.0f) {
                    this.currentSpeed = Math.min(this.currentSpeed + ENGINE_BRAKE, 0.0f);
                }
            }

            // ── Handbremse — bremst sanft ab ──
            if (handbraking && Math.abs(this.currentSpeed) > 0.02f) {
                if (this.currentSpeed > 0) {
                    this.currentSpeed = Math.max(this.currentSpeed - HANDBRAKE_DECEL, 0.0f);
                } else {
                    this.currentSpeed = Math.min(this.currentSpeed + HANDBRAKE_DECEL, 0.0f);
                }
            }

            // ── Lenkung ──
            this.deltaRotation = 0.0F;
            // No steering while nearly stopped, so the vehicle cannot turn on the spot.
            if (Math.abs(this.currentSpeed) > 0.01f) {
                float speedFactor = Math.min(Math.abs(this.currentSpeed) / stats.maxSpeed(), 1.0f);
                // Steering is strongest slow and weakest at top speed: 1.2 at rest down to 0.6 at
                // maxSpeed or above; e.g. lambo at 0.8 gives factor 0.5 and steering 0.9.
                float speedSteering = 0.6f + (1.0f - speedFactor) * 0.6f;
                // Boosting in a straight line halves steering, but a drift keeps full steering
                // even under boost.
                if (boosting && !drifting) speedSteering *= 0.5f;

                // Drift erhoht Lenkfaehigkeit
                float driftTurnBonus = drifting ? 1.8f : 1.0f;

                // Handbremse erhöht Lenkfähigkeit
                float hbBonus = handbraking ? 1.4f : 1.0f;

                // Reversing flips the turn direction, as with a real car backing up.
                float reverseMultiplier = this.currentSpeed < 0 ? -1.0f : 1.0f;
                float strafeMagnitude = Math.abs(strafe);

                // Strafe input at or below 0.15 is treated as no steering.
                if (strafeMagnitude > 0.15f) {
                    float steerStrength = Math.min(strafeMagnitude, 1.0f);
                    float sign = strafe > 0 ? -1.0F : 1.0F;
                    // Positive strafe turns toward negative yaw. Example: lambo at 0.8, full
                    // strafe 1.0, no drift or handbrake gives −1·3.5·1·0.9 = −3.15 degrees this
                    // tick.
                    this.deltaRotation = sign * stats.turnSpeed() * steerStrength * speedSteering
                        * driftTurnBonus * hbBonus * reverseMultiplier;
                }

                this.setYRot(this.getYRot() + this.deltaRotation);
            }

            float facingYaw = this.getYRot();

            // ── Drift-Kette Timer ──
            if (!drifting && driftChainTimer > 0) {
                driftChainTimer--;
                if (driftChainTimer <= 0) {
                    driftChainCount = 0;
                }
            }

            // ── Drift Detection ──
            if (!drifting) {
                // movementYaw folgt facingYaw
                float yawDiff = Mth.wrapDegrees(facingYaw - movementYaw);
                // Outside a drift the travel direction closes 60 percent of the gap to the facing
                // each tick; a 10-degree gap becomes 4, then 1.6.
                movementYaw += yawDiff * 0.6f;
                if (Math.abs(driftAngle) > 0.1f) {
                    // The drift angle is only recomputed during a drift, so afterwards it eases
                    // out by 15 percent per tick and snaps to zero at 0.1.
                    driftAngle *= 0.85f; // schneller einfangen
                } else {
                    driftAngle = 0;
                }

                // Drift-Trigger: (starke Lenkung ODER Handbremse waehrend Lenkung) + Tempo
                boolean turningHard = Math.abs(deltaRotation) > 0.80f;
                boolean handbrakeSteer = handbraking && Math.abs(strafe) > 0.01f;
                boolean goingFast = Math.abs(currentSpeed) > stats.maxSpeed() * 0.25f;
                if ((turningHard || handbrakeSteer) && goingFast) {
                    drifting = true;
                    driftCharge = 0;
                    // Uses the same sign rule as currentSteerDir below: positive strafe maps to
                    // −1.
                    driftDirection = strafe > 0 ? -1 : 1;
                    driftSoundPlayed = false;
                }
            }

            if (drifting) {
                // Driftwinkel wird waehrend Drift live berechnet
                float yawDiff = Mth.wrapDegrees(facingYaw - movementYaw);
                float catchupRate = 0.08f;
                // During a drift the travel direction trails the facing by only 8 percent of the
                // gap per tick, so the body swings out; a 10-degree gap moves 0.8 and leaves a
                // drift angle of 9.2.
                movementYaw += yawDiff * catchupRate;
                driftAngle = Mth.wrapDegrees(facingYaw - movementYaw);

                // ── Drift-Sound — Reifen quietsch! ──
                if (!driftSoundPlayed && !level().isClientSide) {
                    level().playSound(null, getX(), getY(), getZ(),
                        SoundEvents.IRON_GOLEM_HURT, SoundSource.NEUTRAL, 0.6f, 1.8f + random.nextFloat() * 0.3f);
                    driftSoundPlayed = true;
                }

                // ── Periodischer Screech-Sound bei starken Drifts ──
                driftScreechTimer++;
                // Every 15th drift tick with more than 5 degrees of angle; volume is angle/40
                // capped at 0.5, so 10 degrees plays at 0.25.
                if (!level().isClientSide && driftScreechTimer % 15 == 0 && Math.abs(driftAngle) > 5.0f) {
                    float volume = Math.min(Math.abs(driftAngle) / 40.0f, 0.5f);
                    level().playSound(null, getX(), getY(), getZ(),
                        SoundEvents.IRON_GOLEM_HURT, SoundSource.NEUTRAL, volume, 2.0f + random.nextFloat() * 0.2f);
                }

                // ── Richtungswechsel (Feint Drifting / Drift-Kette) ──
                int currentSteerDir = strafe > 0.01f ? -1 : (strafe < -0.01f ? 1 : 0);
                boolean counterSteering = currentSteerDir != 0 && currentSteerDir != driftDirection;
                // Steering to the opposite side after more than 15 charge ticks flips the drift
                // direction and extends the chain. Charge is halved with a floor of 10: 30 becomes
                // 15, 18 becomes 10.
                if (currentSteerDir != 0 && currentSteerDir == -driftDirection && driftCharge > 15) {
                    // Richtungswechsel! Kette verlaengern
                    driftDirection = currentSteerDir;
                    driftChainCount++;
                    // Richtungswechsel halbiert die Ladung (mindestens 10)
                    driftCharge = Math.max(driftCharge / 2, 10);
                    // Richtungswechsel-Sound
                    if (!level().isClientSide) {
                        level().playSound(null, getX(), getY(), getZ(),
                            SoundEvents.IRON_GOLEM_HURT, SoundSource.NEUTRAL, 0.4f, 2.0f + random.nextFloat() * 0.2f);
                    }
                }

                // ── Drift sammelt Ladung (laenger Drift = staerkerer Boost) ──
                driftCharge++;

                // Drift endet wenn: langsam geworden ODER lange keine Lenkung ODER Bremsen
                boolean stillTurning = Math.abs(strafe) > 0.01f;
                // A drift ends when speed drops to 15 percent of maxSpeed or below, when there has
                // been no steering for more than 25 ticks, or when the rider brakes.
                boolean stillFast = Math.abs(currentSpeed) > stats.maxSpeed() * 0.15f;
                if (stillTurning) {
                    driftCoastTicks = 0;
                } else {
                    driftCoastTicks++;
                }
                // Nach 25 Ticks ohne Lenkung: Auslauf-Timeout
                boolean coastedOut = driftCoastTicks > 25;
                if (coastedOut || !stillFast || forward < 0) {
                    drifting = false;
                    driftSoundPlayed = false;
                    driftCoastTicks = 0;
                    driftScreechTimer = 0;

                    // Drift-Boost basierend auf Ladungsstufe
                    if (driftCharge > 8) {
                        float boostPower;
                        int level; // Stufe 1 bis 3
                        if (driftCharge > 80) {
                            boostPower = 0.80f; // Level 3
                            level = 3;
                        } else if (driftCharge > 40) {
                            boostPower = 0.50f; // Level 2
                            level = 2;
                        } else {
                            boostPower = 0.20f; // Level 1
                            level = 1;
                        }

                        // Ketten-Bonus: jeder gekettete Richtungswechsel erhoeht den Boost
                        float chainMultiplier = 1.0f + driftChainCount * 0.4f;
                        boostPower *= chainMultiplier;
                        currentSpeed = Math.min(currentSpeed + boostPower, stats.boostMaxSpeed() * 0.7f);

                        // Boost-Effekte
                        if (!level().isClientSide && level() instanceof ServerLevel sl) {
                            // Particle count grows with level and chain; level 2 with one chain
                            // link gives 8 + 12 + 4 = 24.
                            int particleCount = 8 + level * 6 + driftChainCount * 4;
                            for (int i = 0; i < particleCount; i++) {
                                sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                                    getX() + (random.nextDouble() - 0.5) * 3.0,
                                    getY() + 0.2 + random.nextDouble() * 0.8,
                                    getZ() + (random.nextDouble() - 0.5) * 3.0,
                                    1, 0.0, 0.1, 0.0, 0.12);
                            }
                            // Stufe 3 oder lange Kette: zusaetzliche End-Rod Partikel
                            if (level >= 3 || driftChainCount >= 2) {
                                for (int i = 0; i < 20; i++) {
                                    sl.sendParticles(ParticleTypes.END_ROD,
                                        getX() + (random.nextDouble() - 0.5) * 3.0,
                                        getY() + 0.3 + random.nextDouble(),
                                        getZ() + (random.nextDouble() - 0.5) * 3.0,
                                        1, 0.0, 0.1, 0.0, 0.15);
                                }
                            }
                        }
                        // Boost-Sound
                        if (!level().isClientSide) {
                            level().playSound(null, getX(), getY(), getZ(),
                                SoundEvents.FIRECHARGE_USE, SoundSource.NEUTRAL, 0.5f + level * 0.3f, 1.5f - level * 0.15f);
                        }
                        driftChainTimer = 30; // 1.5s um eine Kette zu starten
                    } else {
                        driftChainCount = 0;
                        driftChainTimer = 0;
                    }
                    // Charge always restarts at zero after a drift ends, boost or not.
                    driftCharge = 0;
                }
            }

            // Drift-Daten fuer Client synchronisieren
            this.entityData.set(DATA_DRIFTING, drifting);
            // Drift state is synced every driven tick so the seat tilt and drift getters on the
            // client follow the server.
            this.entityData.set(DATA_DRIFT_ANGLE, driftAngle);
            this.entityData.set(DATA_DRIFT_CHARGE, driftCharge);
            this.entityData.set(DATA_DRIFT_CHAIN, driftChainCount);

            // Partikel
            float yawRad = facingYaw * Mth.DEG_TO_RAD;
            if (this.level() instanceof ServerLevel serverLevel) {
                // Negative offset along the facing puts the exhaust behind the vehicle, scaled by
                // the model size.
                float rearOffset = -stats.scale() * 1.2f;
                double exhaustX = this.getX() + (-Mth.sin(yawRad) * rearOffset);
                double exhaustZ = this.getZ() + (Mth.cos(yawRad) * rearOffset);
                double exhaustY = this.getY() + 0.8;

                if (Math.abs(this.currentSpeed) > 0.05F && this.tickCount % 2 == 0) {
                    serverLevel.sendParticles(
                        ParticleTypes.SMOKE,
                        exhaustX + (this.random.nextDouble() - 0.5) * 0.3,
                        exhaustY,
                        exhaustZ + (this.random.nextDouble() - 0.5) * 0.3,
                        1, 0.0, 0.03, 0.0, 0.01
                    );
                }

                // ── Drift-Partikel (mit Stufen-Feedback) ──
                if (drifting) {
                    // A quarter turn (about 1.57 radians) from the facing toward the side the
                    // drift angle points to, used to spread tyre smoke sideways from the rear
                    // wheels.
                    float perpRad = yawRad + (driftAngle > 0 ? 1.57f : -1.57f);
                    float rearWheelOffset = stats.scale() * 0.6f;

                    // Rauch-Intensitaet steigt mit Ladungsstufe
                    int smokeCount;
                    // Same 40 and 80 tick thresholds as the charge levels, giving visible feedback
                    // of the boost that will fire.
                    if (driftCharge > 80) smokeCount = 10;      // Level 3 — extremer Rauch
                    else if (driftCharge > 40) smokeCount = 7;  // Level 2 — starker Rauch
                    else smokeCount = 4;                         // Level 1 — normaler Rauch

                    for (int i = 0; i < smokeCount; i++) {
                        double wx = this.getX() + (-Mth.sin(yawRad) * rearOffset * 0.5)
                            + (-Mth.sin(perpRad) * rearWheelOffset * this.random.nextFloat());
                        double wz = this.getZ() + (Mth.cos(yawRad) * rearOffset * 0.5)
                            + (Mth.cos(perpRad) * rearWheelOffset * this.random.nextFloat());
                        serverLevel.sendParticles(
                            ParticleTypes.CAMPFIRE_COSY_SMOKE,
                            wx, this.getY() + 0.1, wz,
                            1, 0.1, 0.0, 0.1, 0.005
                        );
                    }

                    // ── Funken die mit Ladung zunehmen ──
                    if (this.tickCount % (driftCharge > 40 ? 1 : 2) == 0) {
                        int sparkCount = driftCharge > 80 ? 5 : (driftCharge > 40 ? 3 : 1);
                        for (int i = 0; i < sparkCount; i++) {
                            double wx = this.getX() + (-Mth.sin(yawRad) * rearOffset * 0.5)
                                + (-Mth.sin(perpRad) * rearWheelOffset * this.random.nextFloat());
                            double wz = this.getZ() + (Mth.cos(yawRad) * rearOffset * 0.5)
                                + (Mth.cos(perpRad) * rearWheelOffset * this.random.nextFloat());
                            serverLevel.sendParticles(
                                ParticleTypes.ELECTRIC_SPARK,
                                wx, this.getY() + 0.15, wz,
                                1, 0.1, 0.05, 0.1, 0.05
                            );
                        }
                    }

                    // ── Level 3 Feuer-Effekt am Boden ──
                    if (driftCharge > 80 && this.tickCount % 2 == 0) {
                        serverLevel.sendParticles(
                            ParticleTypes.SMALL_FLAME,
                            this.getX() + (this.random.nextDouble() - 0.5) * 1.5,
                            this.getY() + 0.2,
                            this.getZ() + (this.random.nextDouble() - 0.5) * 1.5,
                            2, 0.15, 0.02, 0.15, 0.02
                        );
                    }
                }

                // Scheinwerfer bei Nacht
                if (this.level().isNight() && this.tickCount % 4 == 0) {
                    float frontOffset = stats.scale() * 1.5F;
                    double headlightX = this.getX() + (-Mth.sin(yawRad) * frontOffset);
                    double headlightZ = this.getZ() + (Mth.cos(yawRad) * frontOffset);

                    serverLevel.sendParticles(
                        ParticleTypes.END_ROD,
                        headlightX,
                        this.getY() + 0.8,
                        headlightZ,
                        1, 0.15, 0.05, 0.15, 0.001
                    );
                }

                // Boost flames come out of the same exhaust point as the normal smoke.
                if (this.boosting) {
                    for (int i = 0; i < 8; i++) {
                        double spreadX = (this.random.nextDouble() - 0.5) * 0.8;
                        double spreadY = (this.random.nextDouble() - 0.5) * 0.4;
                        double spreadZ = (this.random.nextDouble() - 0.5) * 0.8;
                        serverLevel.sendParticles(
                            ParticleTypes.SOUL_FIRE_FLAME,
                            exhaustX + spreadX,
                            exhaustY + spreadY,
                            exhaustZ + spreadZ,
                            1, 0.0, 0.0, 0.0, 0.05
                        );
                    }
                    // Zusaetzliche Elektro-Funken
                    for (int i = 0; i < 4; i++) {
                        double spreadX = (this.random.nextDouble() - 0.5) * 0.5;
                        double spreadZ = (this.random.nextDouble() - 0.5) * 0.5;
                        serverLevel.sendParticles(
                            ParticleTypes.ELECTRIC_SPARK,
                            exhaustX + spreadX,
                            exhaustY + 0.2,
                            exhaustZ + spreadZ,
                            1, 0.0, 0.1, 0.0, 0.1
                        );
                    }
                }
            }
        } else {
            // Without a driver all drift and boost state is cleared and synced, so a new driver
            // never inherits a pending drift boost. The speed then decays by 10% per tick until it
            // is below 0.01, and the motion follows it along the travel direction.
            this.boosting = false;
            this.drifting = false;
            this.handbraking = false;
            this.driftCharge = 0;
            this.driftAngle = 0;
            this.driftChainCount = 0;
            this.driftChainTimer = 0;
            this.entityData.set(DATA_BOOSTING, false);
            this.entityData.set(DATA_DRIFTING, false);
            this.entityData.set(DATA_DRIFT_ANGLE, 0.0f);
            this.entityData.set(DATA_DRIFT_CHARGE, 0);
            this.entityData.set(DATA_DRIFT_CHAIN, 0);

            this.currentSpeed *= 0.90f;
            if (Math.abs(this.currentSpeed) < 0.01f) {
                this.currentSpeed = 0.0f;
            }
        }

        // Bewegung in Bewegungsrichtung (movementYaw)
        float moveYawRad = movementYaw * Mth.DEG_TO_RAD;
        double motionX = -Mth.sin(moveYawRad) * this.currentSpeed;
        double motionZ = Mth.cos(moveYawRad) * this.currentSpeed;
        Vec3 current = this.getDeltaMovement();
        this.setDeltaMovement(motionX, current.y, motionZ);

        // ── Drift haelt Tempo besser (weniger Reibung waehrend Drift) ──
        if (drifting) {
            currentSpeed *= 0.992f;
        } else if (boosting) {
            currentSpeed *= 0.995f;
        } else {
            currentSpeed *= FRICTION;
        }
        // Tiny leftover speed is zeroed so the vehicle comes to a full stop.
        if (Math.abs(currentSpeed) < 0.002f) {
            currentSpeed = 0.0f;
        }

        // Geschwindigkeit fuer Crash-Erkennung speichern
        previousSpeed = currentSpeed;

        // Landing bounce timer
        if (landingBounceTicks > 0) landingBounceTicks--;

        // The fall speed is read before the move, which clears vertical motion on landing.
        float fallSpeed = (float) Math.abs(this.getDeltaMovement().y);
        // Moves with block collision; this sets onGround and horizontalCollision, which the
        // landing and crash checks below depend on.
        this.move(MoverType.SELF, this.getDeltaMovement());
        // Vertical motion is cleared on the ground so the manual gravity does not build up while
        // resting.
        if (onGround()) {
            Vec3 dm = this.getDeltaMovement();
            this.setDeltaMovement(dm.x, 0, dm.z);
        }

        // ── Landing Bounce Detection ──
        if (wasInAir && onGround() && !level().isClientSide) {
            landingSpeed = Math.abs(currentSpeed);
            // Only bounce if we actually fell fast or were going fast
            if (landingSpeed > 0.3f || fallSpeed > 0.10f) {
                landingBounceTicks = 8;
                level().playSound(null, getX(), getY(), getZ(),
                    SoundEvents.IRON_GOLEM_STEP, SoundSource.NEUTRAL,
                    0.6f + landingSpeed * 0.2f, 0.6f);
                if (level() instanceof ServerLevel sl) {
                    for (int i = 0; i < 12; i++) {
                        sl.sendParticles(ParticleTypes.CLOUD,
                            getX() + (random.nextDouble() - 0.5) * 3.0,
                            getY() + 0.1,
                            getZ() + (random.nextDouble() - 0.5) * 3.0,
                            1, 0.3, 0.02, 0.3, 0.02);
                    }
                }
            }
        }
        // Whether this tick ended in the air, so only the tick that lands counts as a landing
        wasInAir = !onGround();

        // ── Boost Pad Detection ──
        if (!level().isClientSide && Math.abs(currentSpeed) > 0.05f) {
            // Checks both the block 0.3 below the feet and the block at the feet, so raised or
            // thin pad shapes are both found.
            BlockPos belowPos = BlockPos.containing(getX(), getY() - 0.3, getZ());
            BlockPos atPos = BlockPos.containing(getX(), getY(), getZ());
            BlockState belowState = level().getBlockState(belowPos);
            BlockState atState = level().getBlockState(atPos);

            boolean onBoostPad = belowState.getBlock() instanceof BoostPadBlock
                || atState.getBlock() instanceof BoostPadBlock;

            // The 10-tick cooldown stops a pad from adding boost every tick the vehicle spends on
            // it.
            if (onBoostPad && boostPadCooldown <= 0) {
                // Adds half the boost top speed, capped at the boost top speed; for the lambo 1.5
                // becomes min(1.5 + 1.75, 3.5) = 3.25.
                float boostAmount = stats.boostMaxSpeed() * 0.5f;
                currentSpeed = Math.min(currentSpeed + boostAmount, stats.boostMaxSpeed());
                boostPadCooldown = 10; // Ticks cooldown

                level().playSound(null, getX(), getY(), getZ(),
                    SoundEvents.FIRECHARGE_USE, SoundSource.NEUTRAL, 1.0f, 1.5f);

                // Partikel-Effekt
                if (level() instanceof ServerLevel sl) {
                    for (int i = 0; i < 20; i++) {
                        sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                            getX() + (random.nextDouble() - 0.5) * 2.0,
                            getY() + 0.2 + random.nextDouble() * 0.5,
                            getZ() + (random.nextDouble() - 0.5) * 2.0,
                            1, 0.0, 0.15, 0.0, 0.12);
                    }
                    for (int i = 0; i < 10; i++) {
                        sl.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                            getX() + (random.nextDouble() - 0.5) * 1.5,
                            getY() + 0.3,
                            getZ() + (random.nextDouble() - 0.5) * 1.5,
                            1, 0.1, 0.1, 0.1, 0.15);
                    }
                }
            }
        }

        // ── Air Physics: Flips & Rolls ──
        if (!onGround()) {
            airTicks++;

            // The rider's forward input turns a flip, the strafe input a roll
            if (driver != null) {
                // Each tick of full forward input adds 0.8 degrees per tick of flip spin, so
                // holding input speeds the spin up over the jump.
                flipSpeed += driver.zza * 0.8f;
                rollSpeed += driver.xxa * 0.8f;
            }

            // Flip: continue rotation in air
            if (Math.abs(flipSpeed) > 0.1f) {
                flipRotation += flipSpeed;
                // The remainder keeps the angle within (−360, 360) with the sign of the spin.
                flipRotation %= 360.0f;
                flipSpeed *= 0.99f; // slight air resistance
            }
            // Roll: side spin
            if (Math.abs(rollSpeed) > 0.1f) {
                rollRotation += rollSpeed;
                rollRotation %= 360.0f;
                rollSpeed *= 0.985f;
            }

            // Air trail particles
            if (!level().isClientSide && level() instanceof ServerLevel sl && airTicks > 2) {
                float yawRad = getYRot() * Mth.DEG_TO_RAD;
                // Forward is (−sin, cos), so (+sin, −cos) places the trail 1.5 blocks behind the
                // vehicle.
                double trailX = getX() + Mth.sin(yawRad) * 1.5;
                double trailZ = getZ() - Mth.cos(yawRad) * 1.5;
                sl.sendParticles(ParticleTypes.CLOUD,
                    trailX + (random.nextDouble() - 0.5), getY() + 0.5, trailZ + (random.nextDouble() - 0.5),
                    1, 0.1, 0.02, 0.1, 0.01);

                // Nitro trail
                if (Math.abs(currentSpeed) > stats.maxSpeed() * 0.5f) {
                    sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                        getX() + (random.nextDouble() - 0.5) * 1.5, getY() + 0.3,
                        getZ() + (random.nextDouble() - 0.5) * 1.5,
                        1, 0.1, 0.05, 0.1, 0.03);
                }
            }
        } else {
            // Reset flip/roll on landing with dampening
            if (Math.abs(flipRotation) > 1.0f) {
                flipRotation *= 0.5f;
            } else {
                flipRotation = 0.0f;
            }
            if (Math.abs(rollRotation) > 1.0f) {
                rollRotation *= 0.5f;
            } else {
                rollRotation = 0.0f;
            }
            flipSpeed = 0.0f;
            rollSpeed = 0.0f;
            airTicks = 0;
        }

        // Sync air physics to client
        entityData.set(DATA_FLIP_ROTATION, flipRotation);
        entityData.set(DATA_ROLL_ROTATION, rollRotation);
        entityData.set(DATA_AIR_TICKS, airTicks);

        // ── Terrain-Interaction — Wasser, Sand, Gravel ──
        LivingEntity terrainDriver = getControllingPassenger();
        if (!level().isClientSide && level() instanceof ServerLevel sl && onGround() && terrainDriver != null) {
            BlockPos below = BlockPos.containing(getX(), getY() - 0.1, getZ());
            BlockState groundState = level().getBlockState(below);
            // Terrain kind is matched by substrings of the block's string form, so any block whose
            // name contains one of the listed words counts.
            String blockName = groundState.getBlock().toString().toLowerCase();

            // Wasser — Splash-Partikel bei Bewegung
            if (isInWater() && Math.abs(currentSpeed) > 0.1f) {
                // Splash count scales with speed: at 1.0 blocks per tick, 6 splashes per tick.
                int splashCount = (int)(Math.abs(currentSpeed) * 6.0f);
                for (int i = 0; i < splashCount; i++) {
                    sl.sendParticles(ParticleTypes.SPLASH,
                        getX() + (random.nextDouble() - 0.5) * 2.5,
                        getY() + 0.3,
                        getZ() + (random.nextDouble() - 0.5) * 2.5,
                        1, 0.2, 0.1, 0.2, 0.1);
                }
                if (this.tickCount % 3 == 0) {
                    sl.sendParticles(ParticleTypes.RAIN,
                        getX() + (random.nextDouble() - 0.5) * 2.0,
                        getY() + 0.5,
                        getZ() + (random.nextDouble() - 0.5) * 2.0,
                        3, 0.5, 0.2, 0.5, 0.05);
                }
            }

            // Sand/Gravel/Erde — Staubwolken
            boolean isDirty = blockName.contains("dirt") || blockName.contains("sand") ||
                              blockName.contains("gravel") || blockName.contains("path") ||
                              blockName.contains("soul") || blockName.contains("mud");
            // Dust every second tick above 0.2 speed, with three clouds per block-per-tick of
            // speed, so 1.0 gives 3.
            if (isDirty && Math.abs(currentSpeed) > 0.2f && this.tickCount % 2 == 0) {
                int dustCount = (int)(Math.abs(currentSpeed) * 3.0f);
                for (int i = 0; i < dustCount; i++) {
                    sl.sendParticles(ParticleTypes.CLOUD,
                        getX() + (random.nextDouble() - 0.5) * 2.0,
                        getY() + 0.15,
                        getZ() + (random.nextDouble() - 0.5) * 2.0,
                        1, 0.2, 0.02, 0.2, 0.01);
                }
            }

            // Anfahren: Rauch hinter dem Fahrzeug
            if (Math.abs(currentSpeed) < 0.15f && terrainDriver.zza > 0 && this.tickCount % 2 == 0) {
                float yawRad = getYRot() * Mth.DEG_TO_RAD;
                double rearX = getX() + Mth.sin(yawRad) * stats.scale() * 0.8;
                double rearZ = getZ() - Mth.cos(yawRad) * stats.scale() * 0.8;
                sl.sendParticles(ParticleTypes.LARGE_SMOKE,
                    rearX + (random.nextDouble() - 0.5) * 0.5,
                    getY() + 0.15,
                    rearZ + (random.nextDouble() - 0.5) * 0.5,
                    2, 0.1, 0.0, 0.1, 0.02);
            }
        }

        // ── Crash-Erkennung ──
        if (!level().isClientSide && this.horizontalCollision && Math.abs(previousSpeed) > 0.3f && crashCooldown <= 0) {
            // Pruefe ob wir in eine feste Wand laufen (nicht nur kleine Erhoehung)
            float yawRad = this.getYRot() * Mth.DEG_TO_RAD;
            // Half a block past the front of the box, which is wider than 3 blocks on the lambo
            double reach = this.getBbWidth() / 2.0 + 0.5;
            double checkX = this.getX() + (-Mth.sin(yawRad)) * reach;
            double checkZ = this.getZ() + Mth.cos(yawRad) * reach;
            // Samples one block ahead of the box at one block above the base, above the 1.25 step
            // height the vehicle can climb.
            BlockPos wallCheck = BlockPos.containing(checkX, this.getY() + 1.0, checkZ);
            BlockState wallState = level().getBlockState(wallCheck);

            // Only a solid block just ahead at body height counts as a crash; a horizontal
            // collision against a low step or a non-solid block is ignored, so step-ups and
            // foliage do not damage the vehicle.
            if (wallState.isSolid()) {
                // CRASH!
                float impactSpeed = Math.abs(previousSpeed);
                // Damage is 12 per block-per-tick of speed: hitting a wall at 1.0 costs 12 health,
                // though it is dropped if hurt()'s own cooldown is active.
                float crashDamage = impactSpeed * 12.0f;
                this.hurt(this.damageSources().generic(), crashDamage);
                crashCooldown = 15; // 0.75s cooldown
                this.entityData.set(DATA_CRASH_TICKS, 12); // crash animation

                // Geschwindigkeit umkehren (Rueckprall)
                currentSpeed *= -0.15f;

                // Drift abbrechen bei Crash
                if (drifting) {
                    drifting = false;
                    driftCharge = 0;
                    driftAngle = 0;
                    // Travel direction snaps back to the facing so the rebound moves straight back
                    // instead of along the old slide.
                    movementYaw = this.getYRot();
                    this.entityData.set(DATA_DRIFTING, false);
                    this.entityData.set(DATA_DRIFT_ANGLE, 0.0f);
                    this.entityData.set(DATA_DRIFT_CHARGE, 0);
                }

                // Crash-Effekte
                if (level() instanceof ServerLevel sl) {
                    for (int i = 0; i < 15; i++) {
                        sl.sendParticles(ParticleTypes.CRIT,
                            checkX + (random.nextDouble() - 0.5),
                            this.getY() + 0.5 + random.nextDouble(),
                            checkZ + (random.nextDouble() - 0.5),
                            1, 0.2, 0.2, 0.2, 0.15);
                    }
                    for (int i = 0; i < 8; i++) {
                        sl.sendParticles(ParticleTypes.LARGE_SMOKE,
                            checkX + (random.nextDouble() - 0.5),
                            this.getY() + 0.5 + random.nextDouble() * 0.5,
                            checkZ + (random.nextDouble() - 0.5),
                            1, 0.1, 0.1, 0.1, 0.02);
                    }
                }

                // Crash-Sound
                level().playSound(null, this.getX(), this.getY(), this.getZ(),
                    SoundEvents.ANVIL_LAND, SoundSource.NEUTRAL, 0.8f + impactSpeed * 0.3f, 0.5f + random.nextFloat() * 0.3f);
            }
        }

        // ── Kollisionsschaden an Mobs ──
        if (!level().isClientSide && Math.abs(currentSpeed) > 0.15f) {
            AABB hitBox = this.getBoundingBox().inflate(0.3);
            List<Entity> hitEntities = level().getEntities(this, hitBox, e ->
                e != this && !this.hasPassenger(e) && e instanceof LivingEntity);

            // 15 damage per block-per-tick of speed, 25 when boosting; at 1.0 without boost a mob
            // takes 15.
            float damage = Math.abs(currentSpeed) * (boosting ? 25.0f : 15.0f);
            for (Entity hit : hitEntities) {
                // A player driver is named as the attacker so the hit counts as that player's
                // attack; otherwise a generic cramming source is used.
                if (driver instanceof Player p) {
                    hit.hurt(this.damageSources().playerAttack(p), damage);
                } else {
                    hit.hurt(this.damageSources().cramming(), damage);
                }

                // Knockback
                Vec3 knockback = hit.position().subtract(this.position()).normalize()
                    .scale(Math.abs(currentSpeed) * (boosting ? 4 : 2));
                hit.setDeltaMovement(knockback.x, boosting ? 0.8 : 0.4, knockback.z);

                // Treffer-Partikel
                if (level() instanceof ServerLevel sl) {
                    sl.sendParticles(ParticleTypes.CRIT,
                        hit.getX(), hit.getY() + hit.getBbHeight() / 2, hit.getZ(),
                        10, 0.3, 0.3, 0.3, 0.1);
                }
            }
        }

        // Sync zum Client
        this.entityData.set(DATA_SPEED, this.currentSpeed);
        this.entityData.set(DATA_STEER, this.deltaRotation);
    }

    public float getCurrentSpeed() {
        // Reads the synced value, so it gives the server's speed on the client, as the animation
        // controller needs.
        return this.entityData.get(DATA_SPEED);
    }

    public float getSteerAngle() {
        // Returns the last tick's yaw change in degrees, not a wheel angle.
        return this.entityData.get(DATA_STEER);
    }
}
