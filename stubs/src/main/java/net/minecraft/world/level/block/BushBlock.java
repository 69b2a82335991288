// Stand-in for Minecraft 1.21.1 + NeoForge 21.1: a plant that needs soil below (canSustainPlant, else #dirt) and pops off without it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.util.TriState;

public class BushBlock extends Block {
    protected BushBlock(BlockBehaviour.Properties properties) { super(properties); }

    /**
     * Unlike Minecraft, farmland is not soil here. Only #dirt counts, and this CropBlock keeps the
     * check instead of requiring farmland.
     */
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) { return state.is(BlockTags.DIRT); }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state.canSurvive(level, pos) ? super.updateShape(state, direction, neighborState, level, pos, neighborPos) : Blocks.AIR.defaultBlockState();
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        BlockState soil = level.getBlockState(below);
        TriState decision = soil.canSustainPlant(level, below, Direction.UP, state);
        return decision.isDefault() ? mayPlaceOn(soil, level, below) : decision.isTrue();
    }
}
