// Stand-in for Minecraft 1.21.1: the registered type of a recipe (the host builds recipes through SimpleCraftingRecipeSerializer.create).
package net.minecraft.world.item.crafting;

public interface RecipeSerializer<T extends Recipe<?>> {}
