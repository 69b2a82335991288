// Stand-in for NeoForge 21.1: events about a block at a position (breaking, placing).
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.util.BlockSnapshot;

/**
 * Keeps only the position; NeoForge's block events also expose the level, state and entity passed
 * to these constructors.
 */
public abstract class BlockEvent extends Event {
	private final BlockPos pos;

	protected BlockEvent(BlockPos pos) { this.pos = pos; }

	public BlockPos getPos() { return pos; }

	public static class BreakEvent extends BlockEvent implements ICancellableEvent {
		public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) { super(pos); }
	}

	public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
		public EntityPlaceEvent(BlockSnapshot snapshot, BlockState placedAgainst, Entity entity) { super(snapshot.getPos()); }
	}
}
