// Stand-in for Minecraft 1.21.1: a bamboo shoot (only type checks use it here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BambooSaplingBlock extends Block {
    public BambooSaplingBlock(BlockBehaviour.Properties properties) { super(properties); }
}
