// Stand-in for Minecraft 1.21.1: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
	public static final SoundEvent AZALEA_LEAVES_PLACE = register("block.azalea_leaves.place"), STONE_PLACE = register("block.stone.place"),
			GLOW_INK_SAC_USE = register("item.glow_ink_sac.use"), INK_SAC_USE = register("item.ink_sac.use");

	private SoundEvents() {}

	/**
	 * Events are not added to any registry here, while the game registers each one in its sound
	 * event registry.
	 */
	private static SoundEvent register(String name) { return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name)); }
}
