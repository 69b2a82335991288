// Stand-in for Minecraft 1.21.1: a dead bush (only type checks use it here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class DeadBushBlock extends BushBlock {
    public DeadBushBlock(BlockBehaviour.Properties properties) { super(properties); }
}
