// Stand-in for Minecraft 1.21.1: the grass block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class GrassBlock extends SnowyDirtBlock {
    public GrassBlock(BlockBehaviour.Properties properties) { super(properties); }
}
