// Stand-in for Minecraft 1.21.1's BlockItem: the item of a block, named after it, that places it.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    /** Places the block on top of the clicked one, spent unless the player is in creative. */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockPos pos = context.getClickedPos();
        // Always places one block above, unlike Minecraft, which uses the clicked face.
        context.getLevel().setBlock(new BlockPos(pos.getX(), pos.getY() + 1, pos.getZ()), block.defaultBlockState());
        if (!context.getPlayer().getAbilities().instabuild) {
            context.getItemInHand().shrink(1);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public String getDescriptionId() {
        return block.getDescriptionId();
    }
}
