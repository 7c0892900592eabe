// Stand-in for Minecraft 1.21.1's BlockState: a block as placed.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public record BlockState(Block getBlock, boolean isSolid) {
}
