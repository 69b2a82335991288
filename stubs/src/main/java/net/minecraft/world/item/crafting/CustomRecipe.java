// Stand-in for Minecraft 1.21.1: a crafting recipe whose matching is code, not data.
package net.minecraft.world.item.crafting;

public abstract class CustomRecipe implements CraftingRecipe {
	public CustomRecipe(CraftingBookCategory category) {}
}
