// Stand-in for Minecraft 1.21.1: a bamboo stalk (only type checks use it here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BambooStalkBlock extends Block {
    public BambooStalkBlock(BlockBehaviour.Properties properties) { super(properties); }
}
