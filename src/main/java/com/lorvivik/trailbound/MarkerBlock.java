/*
 * Defines one block class that serves as two trail markers, a cairn and a paint blaze, chosen by
 * the blaze flag and each tied to its own codec. All visible state lives in a MarkerEntity. The
 * block draws nothing itself and derives its outline from the entity's lane colors. It removes
 * itself when updateShape or scraping leaves the entity empty. A cairn needs a sturdy block below
 * it, while a blaze keeps only the faces whose neighbour stays sturdy.
 */
package com.lorvivik.trailbound;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public final class MarkerBlock extends BaseEntityBlock {
	/**
	 * The two codecs differ only in the flag they pass, so codec() must return the one matching
	 * this instance, or a re-created block would switch kind.
	 */
	public static final MapCodec<MarkerBlock> CAIRN_CODEC = simpleCodec(properties -> new MarkerBlock(false, properties));
	public static final MapCodec<MarkerBlock> BLAZE_CODEC = simpleCodec(properties -> new MarkerBlock(true, properties));
	private final boolean blaze;

	public MarkerBlock(boolean blaze, BlockBehaviour.Properties properties) {
		super(properties);
		this.blaze = blaze;
	}

	@Override
	protected MapCodec<? extends BaseEntityBlock> codec() {
		return blaze ? BLAZE_CODEC : CAIRN_CODEC;
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new MarkerEntity(pos, state);
	}

	@Override
	protected RenderShape getRenderShape(BlockState state) {
		// Drawing is left to the block entity renderer, so no baked model is shown.
		return RenderShape.INVISIBLE;
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// Without a loaded marker entity there is nothing to outline, so the shape falls back to
		// empty.
		if (level.getBlockEntity(pos) instanceof MarkerEntity marker) {
			if (!blaze)
				return CairnShape.SHAPE;
			var shape = Shapes.empty();
			for (var side : Direction.values()) {
				// A face gets a 12x12 plate one pixel thick against that side when either of its
				// two lanes holds a color; for example, paint on a NORTH lane adds the box
				// spanning z 0 to 1.
				if (marker.colors[side.ordinal() * 2] >= 0 || marker.colors[side.ordinal() * 2 + 1] >= 0) {
					var part = switch (side) {
						case NORTH -> box(2, 2, 0, 14, 14, 1);
						case SOUTH -> box(2, 2, 15, 14, 14, 16);
						case WEST -> box(0, 2, 2, 1, 14, 14);
						case EAST -> box(15, 2, 2, 16, 14, 14);
						case DOWN -> box(2, 0, 2, 14, 1, 14);
						case UP -> box(2, 15, 2, 14, 16, 14);
					};
					shape = Shapes.or(shape, part);
				}
			}
			return shape;
		}
		return Shapes.empty();
	}

	@Override
	protected BlockState updateShape(BlockState state, Direction side, BlockState other, LevelAccessor level, BlockPos pos, BlockPos neighbor) {
		// This runs on every neighbour change, and a cairn turns to air once the block under it no
		// longer offers a sturdy top face.
		if (!blaze && !level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP))
			return Blocks.AIR.defaultBlockState();
		// For a blaze, the changed neighbour on that side must stay sturdy on the face toward this
		// block; otherwise both lanes on that face are wiped, and the block becomes air once no
		// face keeps paint.
		if (blaze && level.getBlockEntity(pos) instanceof MarkerEntity marker && !other.isFaceSturdy(level, neighbor, side.getOpposite())) {
			marker.colors[side.ordinal() * 2] = -1;
			marker.colors[side.ordinal() * 2 + 1] = -1;
			marker.sync();
			if (marker.empty())
				return Blocks.AIR.defaultBlockState();
		}
		return state;
	}

	@Override
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		if (!stack.is(Trailbound.SCRAPER.get()))
			return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
		if (!player.mayBuild() || !level.mayInteract(player, pos))
			return ItemInteractionResult.FAIL;
		// Scraping counts as breaking, so the server posts a break event and refuses if a listener
		// cancels it.
		if (!level.isClientSide && NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled())
			return ItemInteractionResult.FAIL;
		if (!level.isClientSide && level.getBlockEntity(pos) instanceof MarkerEntity marker) {
			if (blaze) {
				// Scrape the outer lane first when both lanes on the face are painted
				var support = hit.getDirection().getOpposite();
				int base = support.ordinal() * 2;
				// With lane 1 unpainted, lane 0 is cleared, which changes nothing if it was
				// already -1.
				int lane = marker.colors[base + 1] >= 0 ? 1 : 0;
				marker.colors[base + lane] = -1;
			} else if (marker.material != null) {
				Block.popResource(level, pos, new ItemStack(marker.material.getBlock()));
				marker.material = null;
			}
			if (marker.empty())
				level.removeBlock(pos, false);
			else
				marker.sync();
		}
		return ItemInteractionResult.sidedSuccess(level.isClientSide);
	}

	@Override
	protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
		// The cairn material drops only when another block replaces this one; a state change that
		// keeps the same block keeps the material.
		if (!state.is(next.getBlock()) && level.getBlockEntity(pos) instanceof MarkerEntity marker)
			if (!blaze && !level.isClientSide && marker.material != null)
				Block.popResource(level, pos, new ItemStack(marker.material.getBlock()));
		super.onRemove(state, level, pos, next, moving);
	}
}
