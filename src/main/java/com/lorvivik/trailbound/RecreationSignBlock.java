/*
 * Defines a flat sign plate set against the block behind the face it was placed on, with FACING
 * pointing away from that support. Placement, survival and neighbour updates all examine that
 * backing block through TrailSupports, which decides whether it can hold the sign and whether the
 * plate sits inset into it. ROLL turns the plate in quarter steps: it is taken from the player's
 * heading on floors and ceilings, cycled by shift-use, and adjusted by rotate and mirror so placed
 * structures keep their orientation.
 */
package com.lorvivik.trailbound;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.EventHooks;

/**
 * Recreation sign attached to a supporting face. Shift-using cycles its
 * four roll steps.
 */
public class RecreationSignBlock extends DirectionalBlock {
    public static final MapCodec<RecreationSignBlock> CODEC = simpleCodec(RecreationSignBlock::new);
    /**
     * Quarter-turn step of the plate, 0 to 3; cycle wraps 3 back to 0.
     */
    public static final IntegerProperty ROLL = IntegerProperty.create("roll", 0, 3);
    /** True when the backing support has an inset plate. */
    public static final BooleanProperty POST_MOUNTED = BooleanProperty.create("post_mounted");
    /**
     * Indexed by Direction ordinal (down, up, north, south, west, east); each is a one-pixel plate
     * on the side touching the support, e.g. facing up lies at y 0 to 1 against the block below.
     */
    private static final VoxelShape[] SHAPES = {
            Block.box(0, 15, 0, 16, 16, 16), Block.box(0, 0, 0, 16, 1, 16),
            Block.box(0, 0, 15, 16, 16, 16), Block.box(0, 0, 0, 16, 16, 1),
            Block.box(15, 0, 0, 16, 16, 16), Block.box(0, 0, 0, 1, 16, 16)
    };

    public RecreationSignBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(ROLL, 0)
                .setValue(POST_MOUNTED, false));
    }

    @Override protected MapCodec<? extends DirectionalBlock> codec() { return CODEC; }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(FACING, ROLL, POST_MOUNTED); }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        Direction face = ctx.getClickedFace();
        // Floor and ceiling signs take the player's horizontal heading as roll (0 south, 1 west, 2
        // north, 3 east); wall signs start at 0.
        int roll = face.getAxis() == Direction.Axis.Y && ctx.getPlayer() != null
                ? ctx.getPlayer().getDirection().get2DDataValue() : 0;
        BlockPos backing = ctx.getClickedPos().relative(face.getOpposite());
        BlockState state = defaultBlockState().setValue(FACING, face).setValue(ROLL, roll)
                .setValue(POST_MOUNTED, TrailSupports.plateInset(ctx.getLevel().getBlockState(backing), face) > 0.0);
        // Returning null refuses placement when the backing block cannot hold the sign.
        return state.canSurvive(ctx.getLevel(), ctx.getClickedPos()) ? state : null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction face = state.getValue(FACING);
        BlockPos backing = pos.relative(face.getOpposite());
        return TrailSupports.plate(level.getBlockState(backing), level, backing, face);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighbor,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only a change to the backing block matters here: losing support turns the sign into air,
        // otherwise the inset flag is recomputed from the new neighbour.
        if (direction == state.getValue(FACING).getOpposite()) {
            if (!state.canSurvive(level, pos)) return Blocks.AIR.defaultBlockState();
            state = state.setValue(POST_MOUNTED,
                    TrailSupports.plateInset(neighbor, state.getValue(FACING)) > 0.0);
        }
        return super.updateShape(state, direction, neighbor, level, pos, neighborPos);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        Direction face = state.getValue(FACING);
        VoxelShape shape = SHAPES[face.ordinal()];
        // Inset plates move 6/16 toward the support; for up and down the X and Z steps are zero,
        // so floor and ceiling plates never shift.
        return state.getValue(POST_MOUNTED)
                ? shape.move(-face.getStepX() * 6.0 / 16.0, 0.0, -face.getStepZ() * 6.0 / 16.0) : shape;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (!player.isShiftKeyDown()) return InteractionResult.PASS;
        // Sneaking is required so plain use passes on to other interactions; without build rights
        // the use fails on both sides.
        if (!player.mayBuild() || !level.mayInteract(player, pos)) return InteractionResult.FAIL;
        if (!level.isClientSide) {
            // The snapshot is taken before the change so restore can put the previous roll back.
            BlockSnapshot snapshot = BlockSnapshot.create(level.dimension(), level, pos);
            level.setBlock(pos, state.cycle(ROLL), Block.UPDATE_ALL);
            // Let build-permission handlers veto the change; undo it if they do.
            if (EventHooks.onBlockPlace(player, snapshot, hit.getDirection())) {
                snapshot.restore();
                return InteractionResult.FAIL;
            }
        }
        // The client only reports success; the block change itself comes from the server through
        // the UPDATE_ALL update.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        Direction facing = state.getValue(FACING);
        if (facing.getAxis() == Direction.Axis.Y) {
            int turn = switch (rotation) {
                case NONE -> 0; case CLOCKWISE_90 -> 1; case CLOCKWISE_180 -> 2; case COUNTERCLOCKWISE_90 -> 3;
            };
            // Seen from below a ceiling plate turns the other way, so down-facing signs add the
            // inverse turn: roll 1 turned clockwise 90 becomes (1 + 3) % 4 = 0.
            int direction = facing == Direction.UP ? turn : 4 - turn;
            return state.setValue(ROLL, (state.getValue(ROLL) + direction) % 4);
        }
        // Wall signs keep their roll and only turn their facing.
        return state.setValue(FACING, rotation.rotate(facing));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        Direction oldFacing = state.getValue(FACING), newFacing = mirror.mirror(oldFacing);
        int roll = state.getValue(ROLL);
        if (oldFacing.getAxis() == Direction.Axis.Y && mirror != Mirror.NONE) {
            // Floor and ceiling rolls are reflected, with a half turn added for LEFT_RIGHT: roll 1
            // stays 1 under LEFT_RIGHT and becomes 3 under FRONT_BACK. Wall signs only reflect the
            // roll.
            roll = (4 - roll + (mirror == Mirror.LEFT_RIGHT ? 2 : 0)) % 4;
        } else if (mirror != Mirror.NONE) roll = (4 - roll) % 4;
        return state.setValue(FACING, newFacing).setValue(ROLL, roll);
    }
}
