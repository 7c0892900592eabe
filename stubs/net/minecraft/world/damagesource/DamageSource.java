// Stand-in for Minecraft 1.21.1's DamageSource: the kind of a hit and who is credited with it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public record DamageSource(String type, @Nullable Entity getEntity) {
}
