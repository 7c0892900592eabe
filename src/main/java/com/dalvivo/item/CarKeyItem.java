package com.dalvivo.item;

import com.dalvivo.entity.VehicleEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * A vehicle key. Used on a block it spawns its vehicle type on top of that block, facing the way
 * the player faces, and is spent unless the player is in creative; a destroyed vehicle drops its
 * key again.
 */
public class CarKeyItem extends Item {
    private final Supplier<EntityType<VehicleEntity>> vehicleType;

    public CarKeyItem(Properties properties, Supplier<EntityType<VehicleEntity>> vehicleType) {
        super(properties);
        this.vehicleType = vehicleType;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        // The client only reports success; just the server spawns, so one use makes one vehicle.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        VehicleEntity vehicle = vehicleType.get().create(level);
        // If the type makes no entity, fail before the key is spent.
        if (vehicle == null) {
            return InteractionResult.FAIL;
        }
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();
        // Centred on the top face of the clicked block: clicking 0 -1 5 puts it at 0.5 0 5.5. Yaw
        // is the player's, or 0 with no player.
        vehicle.moveTo(pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                player != null ? player.getYRot() : 0.0f, 0.0f);
        level.addFreshEntity(vehicle);
        // A use with no player always spends the key.
        if (player == null || !player.getAbilities().instabuild) {
            context.getItemInHand().shrink(1);
        }
        return InteractionResult.CONSUME;
    }
}
