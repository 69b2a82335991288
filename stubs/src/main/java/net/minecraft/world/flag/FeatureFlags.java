// Stand-in for Minecraft 1.21.1: the vanilla feature flag set (the only one here).
package net.minecraft.world.flag;

public final class FeatureFlags {
	public static final FeatureFlagSet VANILLA_SET = new FeatureFlagSet(1), DEFAULT_FLAGS = VANILLA_SET;

	private FeatureFlags() {}
}
