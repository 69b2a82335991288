// Stand-in for Minecraft 1.21.1: the fluid in a block position.
package net.minecraft.world.level.material;

public final class FluidState {
    private final Fluid type;
    private final boolean empty;

    FluidState(Fluid type, boolean empty) { this.type = type; this.empty = empty; }

    public boolean isEmpty() { return empty; }

    public boolean is(Fluid fluid) { return type == fluid; }
}
