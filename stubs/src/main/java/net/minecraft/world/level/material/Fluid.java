// Stand-in for Minecraft 1.21.1: a fluid type (empty or water).
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;

public class Fluid {
    private final int tickDelay;
    private final FluidState defaultState;

    protected Fluid(int tickDelay, boolean empty) {
        this.tickDelay = tickDelay;
        this.defaultState = new FluidState(this, empty);
    }

    public FluidState defaultFluidState() { return defaultState; }

    /**
     * Fixed per fluid; Minecraft's lava uses the level here.
     */
    public int getTickDelay(LevelReader level) { return tickDelay; }
}
