// Stand-in for Minecraft 1.21.1: cactus (only type checks use it here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class CactusBlock extends Block {
    public CactusBlock(BlockBehaviour.Properties properties) { super(properties); }
}
