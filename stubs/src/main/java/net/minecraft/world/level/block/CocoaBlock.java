// Stand-in for Minecraft 1.21.1: a cocoa pod (only type checks use it here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class CocoaBlock extends Block {
    public CocoaBlock(BlockBehaviour.Properties properties) { super(properties); }
}
