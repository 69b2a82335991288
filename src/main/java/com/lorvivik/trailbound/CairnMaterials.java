/*
 * Decides whether a stack can be used as cairn material. Only block items qualify, and the
 * exclusion tag rejects before the stones tag accepts. Any other block passes when it has no block
 * entity and its default state uses one of the listed stone-like sound types.
 */
package com.lorvivik.trailbound;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

public final class CairnMaterials {
    private static final TagKey<Item> EXCLUDED = TagKey.create(
            Registries.ITEM, Trailbound.id("cairn_materials_excluded"));

    public static boolean accepts(ItemStack stack) {
        if (!(stack.getItem() instanceof BlockItem item) || stack.is(EXCLUDED)) return false;
        if (stack.is(Trailbound.STONES)) return true;

        // Only the default state is examined, so a block whose sound varies by state is judged by
        // its default.
        BlockState state = item.getBlock().defaultBlockState();
        if (state.hasBlockEntity()) return false;
        SoundType sound = state.getSoundType();
        return sound == SoundType.STONE || sound == SoundType.DEEPSLATE
                || sound == SoundType.DEEPSLATE_BRICKS
                || sound == SoundType.DEEPSLATE_TILES
                || sound == SoundType.POLISHED_DEEPSLATE
                || sound == SoundType.TUFF
                || sound == SoundType.TUFF_BRICKS
                || sound == SoundType.POLISHED_TUFF
                || sound == SoundType.CALCITE
                || sound == SoundType.BASALT
                || sound == SoundType.NETHERRACK
                || sound == SoundType.NETHER_ORE;
    }
}
