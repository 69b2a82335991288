// Stand-in for Minecraft 1.21.1: a grown melon or pumpkin stem (only type checks use it here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class AttachedStemBlock extends BushBlock {
    public AttachedStemBlock(BlockBehaviour.Properties properties) { super(properties); }
}
