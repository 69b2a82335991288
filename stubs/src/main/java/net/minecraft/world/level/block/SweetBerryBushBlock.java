// Stand-in for Minecraft 1.21.1: a sweet berry bush (only type checks use it here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class SweetBerryBushBlock extends BushBlock {
    public SweetBerryBushBlock(BlockBehaviour.Properties properties) { super(properties); }
}
