// Stand-in for Minecraft 1.21.1: pink petals (only type checks use it here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class PinkPetalsBlock extends BushBlock {
    public PinkPetalsBlock(BlockBehaviour.Properties properties) { super(properties); }
}
