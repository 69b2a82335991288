// Stand-in for Minecraft 1.21.1: the vanilla block tags the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Only ten of the game's block tags are declared here.
 */
public final class BlockTags {
	public static final TagKey<Block> DIRT = create("dirt"), SAND = create("sand"), LOGS = create("logs"), LEAVES = create("leaves"),
			SAPLINGS = create("saplings"), CROPS = create("crops"), FLOWERS = create("flowers"), SNOW = create("snow"),
			PLANKS = create("planks"), FENCES = create("fences");

	private BlockTags() {}

	private static TagKey<Block> create(String name) { return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name)); }
}
