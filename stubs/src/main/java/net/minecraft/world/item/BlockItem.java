// Stand-in for Minecraft 1.21.1: an item that places its block (server side; the client only predicts).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Properties properties) {
		super(properties);
		this.block = block;
		BY_BLOCK.put(block, this);
	}

	public Block getBlock() { return block; }

	@Override public InteractionResult useOn(UseOnContext context) { return place(new BlockPlaceContext(context)); }

	public InteractionResult place(BlockPlaceContext context) {
		if (!context.canPlace()) return InteractionResult.FAIL;
		BlockState state = getPlacementState(context);
		if (state == null) return InteractionResult.FAIL;
		Level level = context.getLevel();
		// Returns before setting anything, while the game's client also places the block as a
		// prediction.
		if (level.isClientSide) return InteractionResult.SUCCESS;
		BlockPos pos = context.getClickedPos();
		ItemStack stack = context.getItemInHand();
		Player player = context.getPlayer();
		// Applied before setBlock here; the game applies it to the block already placed.
		state = stack.getOrDefault(DataComponents.BLOCK_STATE, BlockItemStateProperties.EMPTY).apply(state);
		if (!level.setBlock(pos, state, 3)) return InteractionResult.FAIL;
		BlockState placed = level.getBlockState(pos);
		if (placed.is(state.getBlock())) placed.getBlock().setPlacedBy(level, pos, placed, player, stack);
		if (player == null || !player.getAbilities().instabuild) stack.shrink(1);
		return InteractionResult.CONSUME;
	}

	protected BlockState getPlacementState(BlockPlaceContext context) {
		BlockState state = block.getStateForPlacement(context);
		return state != null && state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
	}

	@Override public String getDescriptionId() { return block.getDescriptionId(); }
}
