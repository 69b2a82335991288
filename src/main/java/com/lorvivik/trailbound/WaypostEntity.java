package com.lorvivik.trailbound;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Holds the waypost's data and owner. Board directions are stored relative to the block state. */
public final class WaypostEntity extends BlockEntity {
  public WaypostData data = WaypostData.fresh(0);
  /**
   * Set when a player places the waypost. Without an owner nobody may edit it.
   */
  public UUID owner;

  public WaypostEntity(BlockPos position, BlockState state) {
    super(Trailbound.WAYPOST_ENTITY.get(), position, state);
  }

  /**
   * The stored boards with each direction turned to the world by the block's rotation and mirror.
   */
  public List<WaypostData.Board> worldBoards() {
    int rotation = getBlockState().getValue(WaypostBlock.ROTATION);
    boolean mirrored = getBlockState().getValue(WaypostBlock.MIRRORED);
    return data.boards().stream()
        .map(board -> new WaypostData.Board(
            board.name(),
            WaypostData.worldDirection(board.direction(), rotation, mirrored),
            board.color()))
        .toList();
  }

  public void sync() {
    setChanged();
    if (level != null) {
      level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }
  }

  @Override
  protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
    super.saveAdditional(tag, lookup);
    // The same key the item's custom data uses, so a picked waypost carries the same compound.
    tag.put("Waypost", data.save());
    if (owner != null) {
      tag.putUUID("Owner", owner);
    }
  }

  @Override
  protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
    super.loadAdditional(tag, lookup);
    // A missing entry loads as the defaults of fresh(0).
    data = WaypostData.load(tag.getCompound("Waypost"), lookup);
    owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
  }

  @Override
  public CompoundTag getUpdateTag(HolderLookup.Provider lookup) {
    return saveWithoutMetadata(lookup);
  }

  @Override
  public ClientboundBlockEntityDataPacket getUpdatePacket() {
    return ClientboundBlockEntityDataPacket.create(this);
  }
}
