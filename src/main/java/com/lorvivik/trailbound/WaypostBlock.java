/*
 * Provides a waypost block that draws no block model of its own and keeps its wood, boards and
 * glow flag in a WaypostEntity. Placement picks one of eight headings from the placer's yaw and
 * needs ground below accepted by TrailSupports. setPlacedBy then loads the item's "Waypost" data
 * into the entity, records a placing player as owner and syncs it. The outline joins the post with
 * one box per named board, while collision stays on the post. Ink sacs switch the glow flag for
 * the owner, and picking the block copies its data and orientation onto an item.
 */
package com.lorvivik.trailbound;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.EventHooks;

/** Single four-board waypost with a compact rotated cuboid outline. */
public final class WaypostBlock extends Block implements EntityBlock, SimpleWaterloggedBlock {
  /**
   * Built from the constructor alone; per-position data lives in the block entity, not in the
   * codec.
   */
  public static final MapCodec<WaypostBlock> CODEC = simpleCodec(WaypostBlock::new);
  /**
   * Eight heading steps of 45 degrees each, since WaypostData.heading divides yaw by 45; rotate
   * and mirror keep values in 0 to 7.
   */
  public static final IntegerProperty ROTATION = IntegerProperty.create("rotation", 0, 7);
  public static final BooleanProperty MIRRORED = BooleanProperty.create("mirrored");
  private static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
  /**
   * A centred 4 by 4 column at full height, in 1/16-block units, forming the whole collision shape
   * and the base of the outline.
   */
  private static final VoxelShape POST = box(6, 0, 6, 10, 16, 10);

  public WaypostBlock(BlockBehaviour.Properties properties) {
    super(properties);
    registerDefaultState(stateDefinition.any().setValue(ROTATION, 0).setValue(MIRRORED, false)
        .setValue(WATERLOGGED, false));
  }

  @Override
  protected MapCodec<? extends WaypostBlock> codec() {
    return CODEC;
  }

  @Override
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    builder.add(ROTATION, MIRRORED, WATERLOGGED);
  }

  @Override
  public BlockEntity newBlockEntity(BlockPos position, BlockState state) {
    return new WaypostEntity(position, state);
  }

  @Override
  protected RenderShape getRenderShape(BlockState state) {
    return RenderShape.INVISIBLE;
  }

  @Override
  public BlockState getStateForPlacement(BlockPlaceContext context) {
    // Yaw 0 gives round(180 / 45) = 4 and yaw 90 gives round(270 / 45) = 6. The block is
    // waterlogged when placed into water.
    BlockState state =
        defaultBlockState()
            .setValue(ROTATION, WaypostData.heading(context.getRotation()))
            .setValue(
                WATERLOGGED,
                context.getLevel().getFluidState(context.getClickedPos()).is(Fluids.WATER));

    // Returning null refuses the placement when the ground below cannot hold the post.
    return state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
  }

  @Override
  protected boolean canSurvive(BlockState state, LevelReader level, BlockPos position) {
    BlockPos supportPosition = position.below();
    return TrailSupports.waypostGround(
        level.getBlockState(supportPosition), level, supportPosition);
  }

  @Override
  protected BlockState updateShape(
      BlockState state,
      Direction side,
      BlockState neighbor,
      LevelAccessor level,
      BlockPos position,
      BlockPos neighborPosition) {
    // While waterlogged, each neighbour update schedules a water tick so the contained water can
    // spread.
    if (state.getValue(WATERLOGGED)) {
      level.scheduleTick(position, Fluids.WATER, Fluids.WATER.getTickDelay(level));
    }

    // Survival is rechecked only when the block below changes; if the check fails, the block
    // becomes air.
    return side == Direction.DOWN && !state.canSurvive(level, position)
        ? Blocks.AIR.defaultBlockState()
        : super.updateShape(state, side, neighbor, level, position, neighborPosition);
  }

  @Override
  protected FluidState getFluidState(BlockState state) {
    return state.getValue(WATERLOGGED)
        ? Fluids.WATER.getSource(false)
        : super.getFluidState(state);
  }

  @Override
  protected VoxelShape getCollisionShape(
      BlockState state, BlockGetter level, BlockPos position, CollisionContext context) {
    // Boards never collide, so only the post blocks movement, unlike the larger outline from
    // getShape.
    return POST;
  }

  @Override
  protected VoxelShape getShape(
      BlockState state, BlockGetter level, BlockPos position, CollisionContext context) {
    // Starts from the post; without a WaypostEntity at this position, the outline is the post
    // alone.
    VoxelShape shape = POST;

    if (level.getBlockEntity(position) instanceof WaypostEntity waypost) {
      List<WaypostData.Board> boards = waypost.worldBoards();

      for (int slot = 0; slot < boards.size(); slot++) {
        WaypostData.Board board = boards.get(slot);

        if (board.name().isBlank()) {
          continue;
        }

        // Axis-aligned bounds of the rotated board corners, in the block's 16-unit space.
        double radians = Math.toRadians(WaypostGeometry.yaw(board.direction()));
        // Cosine and negated sine rotate the board's local frame, where local X runs along the
        // board from behind the post to its tip.
        double cosine = Math.cos(radians);
        double negatedSine = -Math.sin(radians);
        // These start values lie outside every rotated corner, which stays within about 14 of the
        // block centre, so the first corner replaces them.
        double west = 99.0;
        double east = -99.0;
        double north = 99.0;
        double south = -99.0;

        // The four footprint corners run from MIN_X to TIP_X by the full depth. Direction 2 has
        // yaw 0, so X spans 6 to 22 and Z spans 7.5 to 8.5, which passes the east face.
        for (double localX : new double[] {WaypostGeometry.MIN_X, WaypostGeometry.TIP_X}) {
          for (double localZ : new double[] {-WaypostGeometry.HALF_DEPTH, WaypostGeometry.HALF_DEPTH}) {
            // The Z row uses the negated sine, so this term uses the plain value. For direction 0,
            // X spans 7.5 to 8.5 and Z spans 10 to -6, reaching north past the block.
            double worldX = 8 + localX * cosine + localZ * Math.sin(radians);
            double worldZ = 8 + localX * negatedSine + localZ * cosine;
            west = Math.min(west, worldX);
            east = Math.max(east, worldX);
            north = Math.min(north, worldZ);
            south = Math.max(south, worldZ);
          }
        }

        // Row centres step down by 4: slot 0 spans 13 to 16 in height, and slot 3 spans 1 to 4.
        double centre = WaypostGeometry.height(slot);
        shape =
            Shapes.or(shape, box(west, centre - WaypostGeometry.HALF_HEIGHT, north,
                east, centre + WaypostGeometry.HALF_HEIGHT, south));
      }
    }

    return shape;
  }

  @Override
  protected BlockState rotate(BlockState state, Rotation rotation) {
    // Rotation values are quarter turns, so each adds two steps; heading 7 turned CLOCKWISE_180
    // becomes (7 + 4) % 8 = 3.
    int offset =
        switch (rotation) {
          case NONE -> 0;
          case CLOCKWISE_90 -> 2;
          case CLOCKWISE_180 -> 4;
          case COUNTERCLOCKWISE_90 -> 6;
        };

    return state.setValue(ROTATION, (state.getValue(ROTATION) + offset) % 8);
  }

  @Override
  protected BlockState mirror(BlockState state, Mirror mirror) {
    if (mirror == Mirror.NONE) {
      return state;
    }

    // LEFT_RIGHT maps r to 4 - r and FRONT_BACK maps r to -r, wrapped into 0 to 7, so heading 1
    // becomes 3 or 7. MIRRORED flips on every reflection, and WaypostData.worldDirection negates
    // board directions while it is set.
    int reflected = Math.floorMod((mirror == Mirror.LEFT_RIGHT ? 4 : 0) - state.getValue(ROTATION), 8);
    return state.setValue(ROTATION, reflected).cycle(MIRRORED);
  }

  @Override
  public void setPlacedBy(
      Level level,
      BlockPos position,
      BlockState state,
      LivingEntity placer,
      ItemStack stack) {
    // Only the server fills the entity. The item's "Waypost" compound passes through
    // WaypostData.load, and without it the entity keeps the data it already holds.
    if (!level.isClientSide
        && level.getBlockEntity(position) instanceof WaypostEntity waypost) {
      CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();

      if (tag.contains("Waypost")) {
        waypost.data = WaypostData.load(tag.getCompound("Waypost"), level.registryAccess());
      }

      // A placing player becomes the owner that mayEdit checks and is sent the waypost after the
      // sync; any other placer sets no owner.
      if (placer instanceof Player player) {
        waypost.owner = player.getUUID();
        waypost.sync();
        WaypostPackets.show(player, waypost);
      } else {
        waypost.sync();
      }
    }
  }

  static boolean mayEdit(Player player, WaypostEntity waypost) {
    // Editing needs build rights and a stored owner equal to the player's UUID, so a waypost with
    // no owner refuses everyone.
    return player.mayBuild() && waypost.owner != null && waypost.owner.equals(player.getUUID());
  }

  static boolean protectedEdit(
      Player player, Level level, BlockPos position, Direction side) {
    // True means refuse: either the level denies interaction here, or a NeoForge block-place event
    // on a snapshot of this position was cancelled, which lets protection handlers veto the edit.
    return !level.mayInteract(player, position)
        || EventHooks.onBlockPlace(
            player, BlockSnapshot.create(level.dimension(), level, position), side);
  }

  @Override
  protected ItemInteractionResult useItemOn(
      ItemStack stack,
      BlockState state,
      Level level,
      BlockPos position,
      Player player,
      InteractionHand hand,
      BlockHitResult hit) {
    // A waypost item used on the top face goes on to the item's own placement.
    if (stack.getItem() instanceof WaypostItem && hit.getDirection() == Direction.UP) {
      return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
    }

    // Glow ink asks for glowing set to true and plain ink for false, so glow alone is the
    // requested state.
    boolean glow = stack.is(Items.GLOW_INK_SAC);
    boolean ink = stack.is(Items.INK_SAC);

    if (!glow && !ink) {
      // Other items fall through to the default interaction, useWithoutItem.
      return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    // This runs on both sides; a missing entity or a non-owner fails before anything is spent.
    if (!(level.getBlockEntity(position) instanceof WaypostEntity waypost)
        || !mayEdit(player, waypost)) {
      return ItemInteractionResult.FAIL;
    }

    // When the waypost is already in the requested state, the call succeeds without using the item
    // or playing a sound.
    if (glow == waypost.data.glowing()) {
      return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    if (!player.mayUseItemAt(position, hit.getDirection(), stack)) {
      return ItemInteractionResult.FAIL;
    }

    // The client returns success at once. The server checks protection again, then replaces the
    // immutable WaypostData with only the glow flag changed, and syncs it.
    if (!level.isClientSide) {
      if (protectedEdit(player, level, position, hit.getDirection())) {
        return ItemInteractionResult.FAIL;
      }
      waypost.data =
          new WaypostData(waypost.data.wood(), waypost.data.boards(), glow);
      waypost.sync();

      if (!player.isCreative()) {
        stack.shrink(1);
      }

      level.playSound(
          null,
          position,
          glow ? SoundEvents.GLOW_INK_SAC_USE : SoundEvents.INK_SAC_USE,
          SoundSource.BLOCKS,
          1.0F,
          1.0F);
    }

    return ItemInteractionResult.sidedSuccess(level.isClientSide);
  }

  @Override
  protected InteractionResult useWithoutItem(
      BlockState state, Level level, BlockPos position, Player player, BlockHitResult hit) {
    // Any player may view the waypost; unlike ink edits, ownership is not checked here.
    if (!level.isClientSide && level.getBlockEntity(position) instanceof WaypostEntity waypost) {
      WaypostPackets.show(player, waypost);
    }

    return InteractionResult.sidedSuccess(level.isClientSide);
  }

  @Override
  public ItemStack getCloneItemStack(
      LevelReader level, BlockPos position, BlockState state) {
    // The data is stored under the same "Waypost" key that setPlacedBy and WaypostItem read.
    ItemStack stack = new ItemStack(Trailbound.WAYPOST_ITEM.get());

    if (level.getBlockEntity(position) instanceof WaypostEntity waypost) {
      CustomData.update(
          DataComponents.CUSTOM_DATA,
          stack,
          tag -> tag.put("Waypost", waypost.data.save()));
    }

    // Keep the block's orientation on the picked item.
    stack.set(
        DataComponents.BLOCK_STATE,
        new BlockItemStateProperties(
            Map.of(
                "rotation",
                state.getValue(ROTATION).toString(),
                "mirrored",
                state.getValue(MIRRORED).toString())));

    return stack;
  }
}
