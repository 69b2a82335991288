/*
 * Filters blocks into waypost materials. A state must not be air, must have no block entity, must
 * not be replaceable and must not be in the excluded tag. It then qualifies through the included
 * tag, the planks tag, or a registry path named like planks. The item check and the sorted wood
 * list both go through the state check, so the excluded tag overrides every positive rule.
 */
package com.lorvivik.trailbound;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Decides which wood blocks a waypost may be built from.
 */
public final class WaypostMaterials {
    public static final TagKey<Block> INCLUDED =
            TagKey.create(Registries.BLOCK, Trailbound.id("waypost_woods"));
    public static final TagKey<Block> EXCLUDED =
            TagKey.create(Registries.BLOCK, Trailbound.id("waypost_woods_excluded"));

    /**
     * Matches a bare "planks" or any path ending "_planks", so "birch_planks" passes but
     * "plankshelf" does not.
     */
    public static boolean namedPlanks(String path) {
        return path.equals("planks") || path.endsWith("_planks");
    }

    public static boolean accepts(BlockState state) {
        if (state.isAir() || state.hasBlockEntity() || state.canBeReplaced() || state.is(EXCLUDED)) {
            return false;
        }
        return state.is(INCLUDED)
                || state.is(BlockTags.PLANKS)
                || namedPlanks(BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath());
    }

    public static boolean accepts(ItemStack stack) {
        // Non-block items always fail; block items are judged by their block's default state.
        return stack.getItem() instanceof BlockItem item && accepts(item.getBlock().defaultBlockState());
    }

    /**
     * Lists only blocks whose item is not air and is enabled under the given feature flags.
     */
    public static List<Block> woods(FeatureFlagSet flags) {
        return BuiltInRegistries.BLOCK.stream()
                .filter(block -> block.asItem() != Items.AIR && block.asItem().isEnabled(flags))
                .filter(block -> accepts(block.defaultBlockState()))
                .sorted(Comparator.comparing(block -> {
                    // Oak planks first, then vanilla woods, then modded ones
                    ResourceLocation key = BuiltInRegistries.BLOCK.getKey(block);
                    // Sort keys are "0" for oak planks, "1minecraft:..." for vanilla and
                    // "2namespace:..." for the rest, so each group is ordered by its full id
                    // string.
                    return key.toString().equals("minecraft:oak_planks")
                            ? "0"
                            : (key.getNamespace().equals("minecraft") ? "1" : "2") + key;
                }))
                .toList();
    }

    private WaypostMaterials() {
    }
}
