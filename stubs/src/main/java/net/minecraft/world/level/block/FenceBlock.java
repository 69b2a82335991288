// Stand-in for Minecraft 1.21.1: a fence post (no connections here): a narrow post, 1.5 blocks tall to collide with.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FenceBlock extends Block {
    private static final VoxelShape POST = box(6, 0, 6, 10, 16, 10), COLLISION = box(6, 0, 6, 10, 24, 10);

    public FenceBlock(BlockBehaviour.Properties properties) { super(properties); }

    /**
     * Both shapes stay the bare post whatever the neighbours; Minecraft's fence adds arms toward
     * each connected side.
     */
    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return POST; }

    @Override protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return COLLISION; }
}
