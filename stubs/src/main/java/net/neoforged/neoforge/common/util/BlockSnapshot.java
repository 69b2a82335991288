// Stand-in for NeoForge 21.1: a block state and its block entity's NBT captured at a position, which restore() puts back.
package net.neoforged.neoforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlockSnapshot {
	private final LevelAccessor level;
	private final BlockPos pos;
	private final BlockState state;
	private final CompoundTag nbt;

	private BlockSnapshot(LevelAccessor level, BlockPos pos, BlockState state, CompoundTag nbt) {
		this.level = level;
		this.pos = pos.immutable();
		this.state = state;
		this.nbt = nbt;
	}

	/**
	 * The dimension key is ignored; NeoForge's snapshot keeps it and returns it from
	 * getDimension().
	 */
	public static BlockSnapshot create(ResourceKey<Level> dim, LevelAccessor level, BlockPos pos) {
		BlockEntity be = level.getBlockEntity(pos);
		return new BlockSnapshot(level, pos, level.getBlockState(pos), be == null ? null : be.saveWithoutMetadata(level.registryAccess()));
	}

	public LevelAccessor getLevel() { return level; }

	public BlockPos getPos() { return pos; }

	public boolean restore() {
		boolean changed = level.getBlockState(pos) != state;
		if (changed && !level.setBlock(pos, state, 3)) return false;
		if (nbt != null) {
			BlockEntity be = level.getBlockEntity(pos);
			if (be != null) {
				be.loadWithComponents(nbt, level.registryAccess());
				be.setChanged();
				if (level instanceof Level l) l.sendBlockUpdated(pos, state, state, 3);
			}
		}
		return true;
	}
}
