/*
 * Defines a ground block whose behaviour and look come from a material stored in its block entity,
 * not from its block state. Collision, drops, pick-block, plant support and appearance each look
 * up that material through TrailGroundEntity and defer to its base state. Each falls back to the
 * legacy grass-and-dirt pair when nothing is stored. Each block instance carries a fixed wear
 * value.
 */
package com.lorvivik.trailbound;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.util.TriState;

public final class TrailGroundBlock extends Block implements EntityBlock {
    private final int wear;

    public TrailGroundBlock(int wear, BlockBehaviour.Properties properties) {
        // Collision depends on the block entity, not the state, so shape caching is turned off.
        super(properties.dynamicShape());
        this.wear = wear;
    }

    public int wear() {
        return wear;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TrailGroundEntity(pos, state);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // On the client this reads model data, so collision follows whatever ground the client has
        // received.
        return TrailGroundEntity.material(level, pos).base().getCollisionShape(level, pos, context);
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder builder) {
        // Without a trail block entity in the loot context, the drops are those of the legacy
        // grass block.
        TrailGroundEntity.Ground ground = builder.getOptionalParameter(LootContextParams.BLOCK_ENTITY)
                instanceof TrailGroundEntity entity ? entity.ground() : TrailGroundEntity.Ground.LEGACY;
        // The block entity parameter is cleared, so the base block's loot is rolled without this
        // trail's entity.
        return ground.base().getDrops(builder.withOptionalParameter(LootContextParams.BLOCK_ENTITY, null));
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, LevelReader level, BlockPos pos,
                                       Player player) {
        BlockState base = TrailGroundEntity.material(level, pos).base();
        return base.getBlock().getCloneItemStack(base, target, level, pos, player);
    }

    @Override
    public TriState canSustainPlant(BlockState state, BlockGetter level, BlockPos pos, Direction facing,
                                    BlockState plant) {
        return TrailGroundEntity.material(level, pos).base().canSustainPlant(level, pos, facing, plant);
    }

    @Override
    public BlockState getAppearance(BlockState state, BlockAndTintGetter level, BlockPos pos, Direction side,
                                    BlockState queryState, BlockPos queryPos) {
        // Anything asking how this block looks sees the stored base material.
        return TrailGroundEntity.material(level, pos).base();
    }
}
