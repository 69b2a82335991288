// Stand-in for Minecraft 1.21.1: the world border, a fixed square around 0,0.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private static final double HALF = 2.9999984E7;

    public boolean isWithinBounds(BlockPos pos) {
        return pos.getX() + 1 > -HALF && pos.getX() < HALF && pos.getZ() + 1 > -HALF && pos.getZ() < HALF;
    }
}
