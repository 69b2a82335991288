// Stand-in for Minecraft 1.21.1: a melon or pumpkin stem (only type checks use it here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class StemBlock extends BushBlock {
    public StemBlock(BlockBehaviour.Properties properties) { super(properties); }
}
