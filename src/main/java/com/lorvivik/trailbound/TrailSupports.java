/*
 * Static predicates that decide which blocks can hold trail markers, accepting fences alongside
 * blocks with sturdy faces.
 */
package com.lorvivik.trailbound;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Shared support rules for fences and sturdy faces. */
public final class TrailSupports {
    public static boolean fence(BlockState state) {
        return state.getBlock() instanceof FenceBlock || state.is(BlockTags.FENCES);
    }

    public static boolean waypostGround(BlockState state, BlockGetter level, BlockPos pos) {
        // A waypost may stand on another waypost, a fence, or any block with a sturdy top.
        return state.getBlock() instanceof WaypostBlock || fence(state) || state.isFaceSturdy(level, pos, Direction.UP);
    }

    public static boolean plate(BlockState state, BlockGetter level, BlockPos pos, Direction face) {
        return fence(state) || state.isFaceSturdy(level, pos, face);
    }

    public static double plateInset(BlockState backing, Direction face) {
        // Plates on the sides of a fence sit 0.375 inward; fence tops and bottoms, and all
        // non-fence backings, get no inset.
        return fence(backing) && face.getAxis() != Direction.Axis.Y ? 0.375 : 0;
    }

    private TrailSupports() {}
}
