// Stand-in for Minecraft 1.21.1: which half of a two-block plant a block is.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
    UPPER, LOWER;

    @Override public String toString() { return name().toLowerCase(java.util.Locale.ROOT); }
}
