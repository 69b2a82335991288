// Stand-in for Minecraft 1.21.1: a set of feature flags as a bit mask.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
	private final long mask;

	FeatureFlagSet(long mask) { this.mask = mask; }

	public boolean isSubsetOf(FeatureFlagSet other) { return (mask & ~other.mask) == 0; }
}
