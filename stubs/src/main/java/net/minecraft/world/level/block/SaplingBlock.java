// Stand-in for Minecraft 1.21.1: a sapling (only type checks use it here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class SaplingBlock extends BushBlock {
    public SaplingBlock(BlockBehaviour.Properties properties) { super(properties); }
}
