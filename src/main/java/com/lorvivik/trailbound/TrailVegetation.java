/*
 * Decides which block states may be cleared as vegetation, and collects the clearable column
 * standing on a ground block. clearable applies hard exclusions first, then tag and config
 * admissions, then name and class rules. column calls clearable on each block upward and returns
 * null rather than a partial result when a two-block plant is broken or the stack runs past the
 * height cap.
 */
package com.lorvivik.trailbound;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.AttachedStemBlock;
import net.minecraft.world.level.block.BambooSaplingBlock;
import net.minecraft.world.level.block.BambooStalkBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.CactusBlock;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.DeadBushBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.GrowingPlantBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.PinkPetalsBlock;
import net.minecraft.world.level.block.PitcherCropBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.TallGrassBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

final class TrailVegetation {
	/**
	 * Height cap for column, counted in blocks above the ground position.
	 */
	static final int MAX_HEIGHT = 32;
	/**
	 * Checked before any admission, so neither the CLEAR tag nor the config list can override it.
	 */
	static final TagKey<Block> EXCLUDED = TagKey.create(Registries.BLOCK, Trailbound.id("trail_clearable_excluded"));
	private static final TagKey<Block> COMMON_CROPS = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("c", "crops"));
	/**
	 * Used with matches(), so the whole path must end in a cover word after optional underscore
	 * prefixes: short_grass and clover_patch match, grass_block does not.
	 */
	private static final Pattern GROUND_COVER =
		Pattern.compile("(?:[a-z0-9]+_)*(?:grass|grass_plant|grass_patch|fern|ferns|fern_patch|clover|clover_patch|flower_patch|leaf_pile|leaf_litter|sprout|weed|weeds|groundcover|ground_cover)");
	/**
	 * Used with find(), so a hit anywhere rejects. Crop words must sit between underscores or the
	 * ends, so rice_paddy hits and corner does not, while berry or berries hits anywhere, as in
	 * sweet_berry_bush.
	 */
	private static final Pattern HARVESTED_PLANT =
		Pattern.compile("(?:^|_)(?:crops?|wheat|barley|rye|oats|rice|corn|tomatoes?|cabbage|onions?|cotton|tobacco|hemp|bamboo|cactus|sugar_cane|aloe_vera)(?:_|$)|berr(?:y|ies)");

	/**
	 * The order of checks decides the result: exclusions beat the CLEAR tag and config list, which
	 * beat the crop-name rule, so a tagged block named like a crop is still admitted.
	 */
	static boolean clearable(BlockState state) {
		Block block = state.getBlock();
		ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
		if (
			// Rake never destroys structures/fluids/configured protections or produce-bearing live plants.
			state.isAir() ||
				state.hasBlockEntity() ||
				!state.getFluidState().isEmpty() ||
				state.is(EXCLUDED) ||
				TrailConfig.protectedBlock(id) ||
				state.is(BlockTags.LOGS) ||
				state.is(BlockTags.LEAVES) ||
				state.is(BlockTags.SAPLINGS) ||
				// Tool-independent harvest blacklist: vanilla crop states and common/modded crop tags never clear.
				state.is(BlockTags.CROPS) ||
				state.is(COMMON_CROPS) ||
				block instanceof LeavesBlock ||
				block instanceof CropBlock ||
				block instanceof PitcherCropBlock ||
				block instanceof SaplingBlock ||
				block instanceof StemBlock ||
				block instanceof AttachedStemBlock ||
				block instanceof SweetBerryBushBlock ||
				block instanceof SugarCaneBlock ||
				block instanceof CocoaBlock ||
				block instanceof CactusBlock ||
				block instanceof BambooStalkBlock ||
				block instanceof BambooSaplingBlock) return false;
		// Blocks in the clear tag or the configured extra list are admitted directly.
		if (state.is(TrailBuilder.CLEAR) || TrailConfig.additionalClearableBlock(id)) return true;
		// Only the path is matched, so the owning namespace plays no part in the name rules.
		String name = id.getPath();
		if (HARVESTED_PLANT.matcher(name).find()) return false;
		// Built-in admissions and naming-convention ground cover only — no modded class whitelist.
		// Nature/bush blocks not matching a cover pattern are never cleared.
		if (block instanceof TallGrassBlock ||
			block instanceof FlowerBlock ||
			block instanceof PinkPetalsBlock ||
			block instanceof DeadBushBlock ||
			state.is(BlockTags.FLOWERS)) return true;
		// Any DoublePlantBlock past the exclusions and crop-name check is admitted whatever its
		// name.
		if (block instanceof DoublePlantBlock) return true;
		return (block instanceof BushBlock || block instanceof GrowingPlantBlock) && GROUND_COVER.matcher(name).matches();
	}

	/**
	 * Returns clearable positions from one block above ground upward, in ascending order. The list
	 * is empty when the first block is not clearable, and null for a broken half pair or an
	 * over-tall stack, so callers must tell null from empty.
	 */
	static List<BlockPos> column(BlockGetter level, BlockPos ground) {
		ArrayList<BlockPos> plants = new ArrayList<>();
		for (int height = 1; height <= MAX_HEIGHT; height++) {
			BlockPos pos = ground.above(height);
			BlockState state = level.getBlockState(pos);
			// The scan stops at the first non-clearable block, so vegetation above a gap is never
			// included.
			if (!clearable(state)) break;
			if (state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
				boolean lower = state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.LOWER;
				// Only a complete adjacent upper/lower pair is one atomic plant. A missing
				// partner marks a damaged/partial pair and must not overwrite the remaining half.
				BlockPos partnerPos = lower ? pos.above() : pos.below();
				BlockState partner = level.getBlockState(partnerPos);
				// The partner must be the same block, clearable, and the opposite half; a lower
				// half with air above fails here.
				if (!partner.is(state.getBlock()) || !clearable(partner) ||
					!partner.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF) ||
					partner.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
					return null;
				}
			}
			plants.add(pos);
		}
		// A stack taller than MAX_HEIGHT is rejected instead of applying an incomplete cutoff.
		if (plants.size() == MAX_HEIGHT && clearable(level.getBlockState(ground.above(MAX_HEIGHT + 1)))) return null;
		// With MAX_HEIGHT 32, a full 32-block column reaches this line only when height 33 is not
		// clearable; if it were clearable, the result would be null.
		return List.copyOf(plants);
	}

	private TrailVegetation() {}
}
