// Stand-in for Minecraft 1.21.1's BlockBehaviour: a block's properties, of which the stand-in keeps whether it is solid.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.world.level.block.SoundType;

public abstract class BlockBehaviour {
    /**
     * Apart from noCollission, each setter here ignores its argument, unlike Minecraft, which
     * stores it.
     */
    public static class Properties {
        public boolean solid = true;

        public static Properties of() {
            return new Properties();
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            return this;
        }

        public Properties sound(SoundType soundType) {
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
            return this;
        }

        public Properties requiresCorrectToolForDrops() {
            return this;
        }

        public Properties noCollission() {
            solid = false;
            return this;
        }
    }
}
