// Stand-in for NeoForge 21.1: events about a block at a position (breaking, placing).
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.util.BlockSnapshot;

public abstract class BlockEvent extends Event {
	private final LevelAccessor level;
	private final BlockPos pos;
	private final BlockState state;

	protected BlockEvent(LevelAccessor level, BlockPos pos, BlockState state) {
		this.level = level;
		this.pos = pos;
		this.state = state;
	}

	public BlockPos getPos() { return pos; }

	public static class BreakEvent extends BlockEvent implements ICancellableEvent {
		private final Player player;

		public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) {
			super(level, pos, state);
			this.player = player;
		}
	}

	public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
		private final BlockSnapshot snapshot;
		private final BlockState placedAgainst;
		private final Entity entity;

		public EntityPlaceEvent(BlockSnapshot snapshot, BlockState placedAgainst, Entity entity) {
			super(snapshot.getLevel(), snapshot.getPos(), snapshot.getLevel().getBlockState(snapshot.getPos()));
			this.snapshot = snapshot;
			this.placedAgainst = placedAgainst;
			this.entity = entity;
		}
	}
}
