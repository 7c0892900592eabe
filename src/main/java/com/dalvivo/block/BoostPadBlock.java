package com.dalvivo.block;

import net.minecraft.world.level.block.Block;

/**
 * The boost pad, a plain full block. A vehicle driving onto it gets a burst of speed; the
 * vehicle finds it with an instanceof check in VehicleEntity.tick.
 */
public class BoostPadBlock extends Block {
    /**
     * No overrides: the class alone marks a block as a boost pad.
     */
    public BoostPadBlock(Properties properties) {
        super(properties);
    }
}
