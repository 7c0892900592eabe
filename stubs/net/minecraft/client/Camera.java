// Stand-in for Minecraft 1.21.1's Camera: the entity it looks from.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;

/**
 * Holds only the entity, no position or angles.
 */
public record Camera(Entity getEntity) {
}
