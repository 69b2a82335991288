/*
 * Holds what a marker block shows: the stone of a cairn, or, for a blaze, a color and a pattern
 * number for each of twelve lanes, two per face. Changes go through sync, which marks the entity
 * for saving and sends a block update so clients get the full tag. Loading checks every stored
 * value against its allowed range.
 */
package com.lorvivik.trailbound;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class MarkerEntity extends BlockEntity {
	/**
	 * Cairn material; null means the cairn holds nothing and counts as empty.
	 */
	public BlockState material;
	// Two lanes per face, indexed by direction ordinal * 2 + lane; -1 means unpainted
	public int[] colors = new int[12];
	/**
	 * Pattern number per lane, using the same indexing as colors; loading keeps each value within
	 * 0 to 4.
	 */
	public int[] patterns = new int[12];

	public MarkerEntity(BlockPos pos, BlockState state) {
		super(Trailbound.MARKER.get(), pos, state);
		// Every lane starts unpainted, so a fresh blaze is empty until something paints it.
		Arrays.fill(colors, -1);
	}

	public boolean isBlaze() {
		return getBlockState().is(Trailbound.BLAZE.get());
	}

	public void sync() {
		setChanged();
		if (level != null)
			level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
	}

	public boolean empty() {
		// The field that decides emptiness depends on the block kind: a cairn checks its material,
		// while a blaze needs every lane at -1.
		if (!isBlaze())
			return material == null;
		for (int color : colors)
			if (color >= 0)
				return false;
		return true;
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
		super.saveAdditional(tag, lookup);
		tag.putIntArray("Colors", colors);
		tag.putIntArray("Patterns", patterns);
		if (material != null)
			tag.putString("Material", BuiltInRegistries.BLOCK.getKey(material.getBlock()).toString());
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
		super.loadAdditional(tag, lookup);
		// Both arrays are reset first, so a missing or short array leaves the remaining lanes
		// unpainted with pattern 0 instead of keeping old values.
		Arrays.fill(colors, -1);
		Arrays.fill(patterns, 0);
		var colorTags = tag.getIntArray("Colors");
		var patternTags = tag.getIntArray("Patterns");
		for (int i = 0; i < Math.min(colorTags.length, 12); i++)
			colors[i] = colorTags[i] >= 0 && colorTags[i] < 16 ? colorTags[i] : -1;
		for (int i = 0; i < Math.min(patternTags.length, 12); i++)
			patterns[i] = Math.clamp(patternTags[i], 0, 4);
		material = null;
		if (tag.contains("Material")) {
			var id = ResourceLocation.tryParse(tag.getString("Material"));
			// An unparsable id, or one the block registry resolves to air (its default for unknown
			// ids), falls back to cobblestone.
			var block = id == null ? Blocks.COBBLESTONE : BuiltInRegistries.BLOCK.get(id);
			material = (block == Blocks.AIR ? Blocks.COBBLESTONE : block).defaultBlockState();
		}
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider lookup) {
		// Clients receive the full saved tag, which carries colors, patterns and material.
		return saveWithoutMetadata(lookup);
	}

	@Override
	public ClientboundBlockEntityDataPacket getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}
}
