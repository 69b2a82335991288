// Stand-in for Minecraft 1.21.1: a block entity's update tag sent to the client.
package net.minecraft.network.protocol.game;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientboundBlockEntityDataPacket {
	private final CompoundTag tag;

	private ClientboundBlockEntityDataPacket(CompoundTag tag) { this.tag = tag; }

	public static ClientboundBlockEntityDataPacket create(BlockEntity entity) {
		return new ClientboundBlockEntityDataPacket(entity.getUpdateTag(entity.getLevel().registryAccess()));
	}

	public CompoundTag getTag() { return tag; }
}
