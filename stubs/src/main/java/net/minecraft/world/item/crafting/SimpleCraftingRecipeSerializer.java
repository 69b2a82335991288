// Stand-in for Minecraft 1.21.1: serializer of a recipe that only has a category; holds the recipe's factory.
package net.minecraft.world.item.crafting;

public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
	private final Factory<T> factory;

	public SimpleCraftingRecipeSerializer(Factory<T> factory) { this.factory = factory; }

	public T create(CraftingBookCategory category) { return factory.create(category); }

	@FunctionalInterface
	public interface Factory<T extends CraftingRecipe> { T create(CraftingBookCategory category); }
}
