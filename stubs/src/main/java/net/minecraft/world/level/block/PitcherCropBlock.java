// Stand-in for Minecraft 1.21.1: the pitcher crop (only type checks use it here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class PitcherCropBlock extends DoublePlantBlock {
    public PitcherCropBlock(BlockBehaviour.Properties properties) { super(properties); }
}
