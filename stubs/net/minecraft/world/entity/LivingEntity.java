// Stand-in for Minecraft 1.21.1's LivingEntity: a plain mob with health, rider inputs, gravity and friction.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    /** Forward and strafe input, -1 to 1; a positive strafe is to the left. */
    public float zza;
    public float xxa;
    public float yBodyRot;
    public float yHeadRot;
    private float health = 20.0f;
    private int invulnerableTime;
    @Nullable
    private DamageSource lastDamageSource;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        health = tag.getFloat("Health");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    public float getHealth() {
        return health;
    }

    @Nullable
    public DamageSource getLastDamageSource() {
        return lastDamageSource;
    }

    /** Takes the damage unless hurt within the last 10 ticks; dies at 0 health. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Any hit within the cooldown is refused here; Minecraft still applies the part of a
        // bigger hit that exceeds the last one.
        if (isInvulnerableTo(source) || invulnerableTime > 10) {
            return false;
        }
        invulnerableTime = 20;
        health -= amount;
        lastDamageSource = source;
        if (health <= 0) {
            // Removed at once in this stub; Minecraft plays a death animation first.
            discard();
        }
        return true;
    }

    @Override
    public void tick() {
        if (invulnerableTime > 0) {
            invulnerableTime--;
        }
        if (getVehicle() == null) {
            setDeltaMovement(getDeltaMovement().add(0, -0.08, 0));
            move(MoverType.SELF, getDeltaMovement());
            double friction = onGround() ? 0.6 : 0.91;
            setDeltaMovement(getDeltaMovement().x * friction, getDeltaMovement().y * 0.98, getDeltaMovement().z * friction);
        }
    }
}
