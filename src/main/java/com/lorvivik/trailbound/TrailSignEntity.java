/*
 * Holds a trail sign's owner, name, dye colour and arrow, writes them to the block entity's NBT,
 * and reads them back with each value forced into range. The tag sent to clients is the full saved
 * tag, so a client copy carries the same fields as the save. After changing a field on the server,
 * callers call sync, which marks the chunk dirty for saving and asks the level for a block update
 * that sends that tag out.
 */
package com.lorvivik.trailbound;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class TrailSignEntity extends BlockEntity {
    public UUID owner;
    public String name = "Trail";
    /**
     * A DyeColor id, 0..15.
     */
    public int color;
    /**
     * 0 none, 1 left, 2 right, 3 straight.
     */
    public int arrow;

    public TrailSignEntity(BlockPos pos, BlockState state) {
        super(Trailbound.TRAIL_SIGN_ENTITY.get(), pos, state);
    }

    public void sync() {
        setChanged();
        // The level is null until the entity is placed in a world; in that case only the dirty
        // mark is set and no update is sent.
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.saveAdditional(tag, lookup);
        // A null owner writes no key, and loading turns a missing key back into null through the
        // hasUUID check.
        if (owner != null) tag.putUUID("Owner", owner);
        // Same keys as the item's custom data read in TrailSignBlock.setPlacedBy.
        tag.putString("TrailName", name);
        tag.putInt("TrailColor", color);
        tag.putInt("TrailArrow", arrow);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.loadAdditional(tag, lookup);
        owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        // A missing name falls back to "Trail"; a stored one is passed through TrailPackets.clean
        // with 48 before use.
        name = tag.contains("TrailName") ? TrailPackets.clean(tag.getString("TrailName"), 48) : "Trail";
        // Clamping repairs bad saves: a stored 20 loads as 15 and -3 loads as 0, and a missing key
        // reads as 0.
        color = Math.clamp(tag.getInt("TrailColor"), 0, 15);
        arrow = Math.clamp(tag.getInt("TrailArrow"), 0, 3);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider lookup) {
        // The client gets the same fields that saveAdditional writes, without the id and position
        // metadata.
        return saveWithoutMetadata(lookup);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
