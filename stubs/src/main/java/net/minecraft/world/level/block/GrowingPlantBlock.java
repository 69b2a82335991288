// Stand-in for Minecraft 1.21.1: a vine-like growing plant (only type checks use it here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class GrowingPlantBlock extends Block {
    public GrowingPlantBlock(BlockBehaviour.Properties properties) { super(properties); }
}
