// Stand-in for Minecraft 1.21.1's Item: a registered item, its name and its use on a block.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

/**
 * Properties are ignored in this stub, so stacksTo sets no stack limit, unlike Minecraft, where it
 * caps the stack size.
 */
public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    public Item(Properties properties) {
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public ResourceLocation getId() {
        return Registry.of(Registries.ITEM).getKey(this);
    }

    public String getDescriptionId() {
        return "item." + getId().namespace() + "." + getId().path();
    }

    public Component getDescription() {
        return Component.translatable(getDescriptionId());
    }

    @Override
    public Item asItem() {
        return this;
    }

    @Override
    public String toString() {
        return String.valueOf(getId());
    }

    public static class Properties {
        public Properties stacksTo(int maxStackSize) {
            return this;
        }
    }
}
