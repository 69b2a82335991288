// Stand-in for Minecraft 1.21.1: marks a block that can hold water (the waterlogged property is the block's own).
package net.minecraft.world.level.block;

public interface SimpleWaterloggedBlock {
}
