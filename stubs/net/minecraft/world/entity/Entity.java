// Stand-in for Minecraft 1.21.1's Entity: position, box, motion through full solid blocks, riding, synced data and saving.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final double EPSILON = 1.0E-7;
    protected final Random random = new Random();
    protected final SynchedEntityData entityData;
    public boolean blocksBuilding;
    public boolean horizontalCollision;
    public float yRotO;
    public int tickCount;
    private final EntityType<?> type;
    private final Level level;
    private final List<Entity> passengers = new ArrayList<>();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private boolean onGround;
    private boolean removed;
    private Entity vehicle;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    /**
     * Empty in this stub; Minecraft's Entity.tick runs baseTick, which updates fluid contact, fire
     * and portal state.
     */
    public void tick() {
    }

    public float maxUpStep() {
        return 0.0f;
    }

    protected double getDefaultGravity() {
        return 0.0;
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /**
     * Only removal makes an entity invulnerable here; Minecraft also honours the invulnerable
     * flag, fire immunity and fall-damage immunity.
     */
    public boolean isInvulnerableTo(DamageSource source) {
        return removed;
    }

    public void markHurt() {
    }

    public boolean isPickable() {
        return false;
    }

    public boolean canCollideWith(Entity other) {
        return other.canBeCollidedWith() && !isPassengerOfSameVehicle(other);
    }

    public boolean canBeCollidedWith() {
        return false;
    }

    public boolean isPushable() {
        return false;
    }

    public Level level() {
        return level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public DamageSources damageSources() {
        return new DamageSources();
    }

    public Component getDisplayName() {
        return Component.translatable(type.getDescriptionId());
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        yRotO = yRot;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public boolean onGround() {
        return onGround;
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + type.getHeight(), getZ() + half);
    }

    public boolean isInWater() {
        // Looks at one water block just above the feet here; Minecraft counts any water touching
        // the box, waterlogged blocks included.
        return level.getBlockState(BlockPos.containing(getX(), getY() + 0.1, getZ())).getBlock() == Blocks.WATER;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        ejectPassengers();
        stopRiding();
        removed = true;
    }

    // ── Moving through full solid blocks ──

    /**
     * Moves by y, then x, then z, each stopped by full solid blocks; a blocked entity on the ground
     * steps up to maxUpStep() if that gets it further.
     */
    public void move(MoverType type, Vec3 motion) {
        // Only full solid blocks stop the box in this stub; Minecraft also collides with partial
        // block shapes and with entities that can be collided with, and slows motion by block
        // speed factors.
        AABB box = getBoundingBox();
        double[] done = sweep(box, motion.x, motion.y, motion.z);
        boolean blocked = done[0] != motion.x || done[2] != motion.z;
        if (blocked && maxUpStep() > 0 && (onGround || motion.y < 0)) {
            double up = clip(box, 1, maxUpStep());
            double[] step = sweep(box.move(0, up, 0), motion.x, 0, motion.z);
            double down = clip(box.move(step[0], up, step[2]), 1, -up);
            if (step[0] * step[0] + step[2] * step[2] > done[0] * done[0] + done[2] * done[2]) {
                done = new double[] {step[0], up + down, step[2]};
            }
        }
        setPos(getX() + done[0], getY() + done[1], getZ() + done[2]);
        horizontalCollision = done[0] != motion.x || done[2] != motion.z;
        // Here a motion.y of zero can still set onGround when a block lies just below; Minecraft
        // sets it only when downward motion was blocked.
        onGround = motion.y <= 0 && clip(getBoundingBox(), 1, -0.001) > -0.001;
        deltaMovement = new Vec3(done[0] != motion.x ? 0 : deltaMovement.x,
                done[1] != motion.y ? 0 : deltaMovement.y, done[2] != motion.z ? 0 : deltaMovement.z);
    }

    private double[] sweep(AABB box, double x, double y, double z) {
        double movedY = clip(box, 1, y);
        box = box.move(0, movedY, 0);
        double movedX = clip(box, 0, x);
        return new double[] {movedX, movedY, clip(box.move(movedX, 0, 0), 2, z)};
    }

    /** How far the box gets along one axis (0 x, 1 y, 2 z) before a full solid block stops it. */
    private double clip(AABB box, int axis, double distance) {
        double[] min = {box.minX, box.minY, box.minZ};
        double[] max = {box.maxX, box.maxY, box.maxZ};
        double[] low = min.clone();
        double[] high = max.clone();
        if (distance > 0) {
            high[axis] += distance;
        } else {
            low[axis] += distance;
        }
        for (int x = (int) Math.floor(low[0]); x < Math.ceil(high[0]); x++) {
            for (int y = (int) Math.floor(low[1]); y < Math.ceil(high[1]); y++) {
                for (int z = (int) Math.floor(low[2]); z < Math.ceil(high[2]); z++) {
                    if (!level.getBlockState(new BlockPos(x, y, z)).isSolid()) {
                        continue;
                    }
                    double[] block = {x, y, z};
                    boolean facing = true;
                    for (int other = 0; other < 3; other++) {
                        if (other != axis && (block[other] + 1 <= min[other] + EPSILON || block[other] >= max[other] - EPSILON)) {
                            facing = false;
                        }
                    }
                    if (facing && distance > 0 && block[axis] >= max[axis] - EPSILON) {
                        distance = Math.min(distance, block[axis] - max[axis]);
                    } else if (facing && distance < 0 && block[axis] + 1 <= min[axis] + EPSILON) {
                        distance = Math.max(distance, block[axis] + 1 - min[axis]);
                    }
                }
            }
        }
        return distance;
    }

    // ── Riding ──

    protected boolean canAddPassenger(Entity passenger) {
        return passengers.isEmpty();
    }

    @Nullable
    public LivingEntity getControllingPassenger() {
        return null;
    }

    public boolean startRiding(Entity newVehicle) {
        // Refuses an entity already riding here, where Minecraft dismounts it first; it also
        // checks only riding itself, not a longer loop through the vehicle's own vehicles.
        if (vehicle != null || newVehicle == this || !newVehicle.canAddPassenger(this)) {
            return false;
        }
        vehicle = newVehicle;
        newVehicle.passengers.add(this);
        newVehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void ejectPassengers() {
        new ArrayList<>(passengers).forEach(Entity::stopRiding);
    }

    @Nullable
    public Entity getVehicle() {
        return vehicle;
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    @Nullable
    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public boolean hasPassenger(Entity entity) {
        return passengers.contains(entity);
    }

    public Entity getRootVehicle() {
        return vehicle == null ? this : vehicle.getRootVehicle();
    }

    public boolean isPassengerOfSameVehicle(Entity other) {
        return getRootVehicle() == other.getRootVehicle();
    }

    public void positionRider(Entity passenger) {
        positionRider(passenger, Entity::setPos);
    }

    protected void positionRider(Entity passenger, MoveFunction callback) {
        if (hasPassenger(passenger)) {
            callback.accept(passenger, getX(), getY() + getBbHeight(), getZ());
        }
    }

    /** A rider's tick: it does not move by itself; its vehicle places it afterwards. */
    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (vehicle != null) {
            vehicle.positionRider(this);
        }
    }

    @FunctionalInterface
    public interface MoveFunction {
        void accept(Entity entity, double x, double y, double z);
    }

    // ── Saving ──

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Saves under X, Y, Z and Yaw in this stub; Minecraft writes Pos, Motion and Rotation
        // lists.
        tag.putDouble("X", getX());
        tag.putDouble("Y", getY());
        tag.putDouble("Z", getZ());
        tag.putFloat("Yaw", getYRot());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        moveTo(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.getFloat("Yaw"), 0.0f);
        readAdditionalSaveData(tag);
    }
}
