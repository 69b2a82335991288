// Stand-in for Minecraft 1.21.1: the fluids (no fluid, water).
package net.minecraft.world.level.material;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid(0, true);
    public static final FlowingFluid WATER = new FlowingFluid(5);

    private Fluids() {}
}
