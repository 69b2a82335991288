// Stand-in for Minecraft 1.21.1: mycelium.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Minecraft's extends SpreadingSnowyDirtBlock; this skips that class.
 */
public class MyceliumBlock extends SnowyDirtBlock {
    public MyceliumBlock(BlockBehaviour.Properties properties) { super(properties); }
}
