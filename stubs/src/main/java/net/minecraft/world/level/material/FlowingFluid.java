// Stand-in for Minecraft 1.21.1: a fluid with a source state (water).
package net.minecraft.world.level.material;

public class FlowingFluid extends Fluid {
    private final FluidState falling;

    protected FlowingFluid(int tickDelay) {
        super(tickDelay, false);
        falling = new FluidState(this, false);
    }

    public FluidState getSource(boolean falling) { return falling ? this.falling : defaultFluidState(); }
}
