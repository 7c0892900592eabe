// Stand-in for Minecraft 1.21.1's SoundType: the sounds of a block.
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType METAL = new SoundType();
}
