// Stand-in for Minecraft 1.21.1: a recipe over some input.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<T> {
	boolean matches(T input, Level level);

	ItemStack assemble(T input, HolderLookup.Provider registries);

	boolean canCraftInDimensions(int width, int height);

	ItemStack getResultItem(HolderLookup.Provider registries);

	/**
	 * Gives one empty ingredient; the game's default gives an empty list.
	 */
	default NonNullList<Ingredient> getIngredients() { return NonNullList.of(Ingredient.EMPTY); }

	default boolean isSpecial() { return false; }

	RecipeSerializer<?> getSerializer();
}
