// Stand-in for Minecraft 1.21.1: a model id with its variant ("inventory" or block state properties).
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public record ModelResourceLocation(ResourceLocation id, String variant) {
	public static ModelResourceLocation inventory(ResourceLocation id) { return new ModelResourceLocation(id, "inventory"); }

	@Override
	public String toString() { return id + "#" + variant; }
}
