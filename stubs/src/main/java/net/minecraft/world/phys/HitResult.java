// Stand-in for Minecraft 1.21.1: where a click hit.
package net.minecraft.world.phys;

public abstract class HitResult {
}
