/*
 * Stores which material a trail ground block imitates and carries it through saving, syncing and
 * rendering. Ground pairs a base state with a soil state and round-trips them through NBT. It
 * falls back to grass and dirt when the data is missing or fails safeMaterial. A server level
 * reads the entity's field, while clients read the same value from model data, which is refreshed
 * whenever the ground is set or loaded. Update tags and packets carry the full save data.
 */
package com.lorvivik.trailbound;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.client.model.data.ModelProperty;

public final class TrailGroundEntity extends BlockEntity {
    public record Ground(BlockState base, BlockState soil) {
        public static final Ground LEGACY = new Ground(
                Blocks.GRASS_BLOCK.defaultBlockState(), Blocks.DIRT.defaultBlockState());

        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.put("Base", NbtUtils.writeBlockState(base));
            tag.put("Soil", NbtUtils.writeBlockState(soil));
            return tag;
        }

        public static Ground load(CompoundTag tag, HolderLookup.Provider lookup) {
            // Missing data, including an absent Ground compound, yields LEGACY.
            if (!tag.contains("Base", Tag.TAG_COMPOUND)) {
                return LEGACY;
            }
            HolderLookup.RegistryLookup<Block> blocks = lookup.lookupOrThrow(Registries.BLOCK);
            BlockState base = NbtUtils.readBlockState(blocks, tag.getCompound("Base"));
            if (!TrailMaterials.safeMaterial(base)) {
                return LEGACY;
            }
            // A missing soil reuses the base. An unsafe soil is replaced by the base rather than
            // rejecting the whole pair.
            BlockState soil = tag.contains("Soil", Tag.TAG_COMPOUND)
                    ? NbtUtils.readBlockState(blocks, tag.getCompound("Soil")) : base;
            return new Ground(base, TrailMaterials.safeMaterial(soil) ? soil : base);
        }
    }

    public static final ModelProperty<Ground> MATERIAL = new ModelProperty<>();
    private Ground ground = Ground.LEGACY;

    public TrailGroundEntity(BlockPos pos, BlockState state) {
        super(Trailbound.TRAIL_GROUND_ENTITY.get(), pos, state);
    }

    public Ground ground() {
        return ground;
    }

    /**
     * Marks the entity for saving and refreshes model data. With Block.UPDATE_ALL it also notifies
     * neighbours and sends the new data to clients.
     */
    public void setGround(Ground ground) {
        this.ground = ground;
        setChanged();
        requestModelDataUpdate();
        // Before the entity is placed in a level nothing is sent, though the field and model data
        // still update.
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * Never returns null. A server level reads the entity, and other tint getters, such as a
     * client level, read model data. Every miss gives LEGACY.
     */
    public static Ground material(BlockGetter level, BlockPos pos) {
        if (level instanceof Level world && !world.isClientSide) {
            if (world.getBlockEntity(pos) instanceof TrailGroundEntity entity) {
                return entity.ground;
            }
        } else if (level instanceof BlockAndTintGetter tintGetter) {
            ModelData data = tintGetter.getModelData(pos);
            if (data.has(MATERIAL)) {
                return data.get(MATERIAL);
            }
        }
        return Ground.LEGACY;
    }

    /**
     * Unlike material, this returns null when there is no trail entity, and it reads the entity on
     * either side.
     */
    public static Ground stored(BlockGetter level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof TrailGroundEntity entity ? entity.ground : null;
    }

    @Override
    public ModelData getModelData() {
        return ModelData.builder().with(MATERIAL, ground).build();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.saveAdditional(tag, lookup);
        tag.put("Ground", ground.save());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.loadAdditional(tag, lookup);
        ground = Ground.load(tag.getCompound("Ground"), lookup);
        requestModelDataUpdate();
        // On the client, marking the block updated makes it re-render with the newly loaded
        // ground.
        if (level != null && level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider lookup) {
        // Returns the full save data without id metadata, so the Ground compound reaches clients
        // on chunk load and through the packet below.
        return saveWithoutMetadata(lookup);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
