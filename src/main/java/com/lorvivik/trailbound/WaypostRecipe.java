/*
 * A shapeless custom crafting recipe whose matches and assemble both go through material. A grid
 * crafts only when it holds exactly three identical accepted wood blocks and two sticks, with
 * nothing else. The result is a waypost item built from that wood's default state. getResultItem
 * and getIngredients give a fixed oak-planks example for display instead of reading the grid.
 */
package com.lorvivik.trailbound;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Three blocks of the same wood plus two sticks make a waypost of that wood.
 */
public final class WaypostRecipe extends CustomRecipe {
    public WaypostRecipe(CraftingBookCategory category) {
        super(category);
    }

    /**
     * Returns the shared wood state, or null. Any non-stick item that is not an accepted material,
     * or a second different wood, ends the scan with null at once. E.g. three oak planks and two
     * sticks give oak; adding a third stick gives null.
     */
    public static BlockState material(CraftingInput input) {
        BlockState material = null;
        int wood = 0;
        int sticks = 0;
        for (ItemStack stack : input.items()) {
            if (stack.isEmpty()) {
                continue;
            }
            if (stack.is(Items.STICK)) {
                sticks++;
                continue;
            }
            if (!WaypostMaterials.accepts(stack)) {
                return null;
            }
            BlockState state = ((BlockItem) stack.getItem()).getBlock().defaultBlockState();
            // Items are compared by their block's default state, so a mix of two woods fails even
            // when both are accepted.
            if (material != null && !material.equals(state)) {
                return null;
            }
            material = state;
            wood++;
        }
        return wood == 3 && sticks == 2 ? material : null;
    }

    @Override
    public boolean isSpecial() {
        // Not special, so the recipe book may list it, using the display result and ingredients
        // below.
        return false;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return material(input) != null;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider provider) {
        BlockState material = material(input);
        if (material == null) {
            return ItemStack.EMPTY;
        }
        return WaypostItem.create(material);
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Five items are needed, so a 2x2 grid (4 slots) is refused, while 2x3 or 3x3 qualify.
        return width * height >= 5;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider provider) {
        return WaypostItem.create(Blocks.OAK_PLANKS.defaultBlockState());
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        // NonNullList.of takes its default element first, so Ingredient.EMPTY is the filler and
        // the five listed ingredients are the contents.
        return NonNullList.of(
                Ingredient.EMPTY,
                Ingredient.of(ItemTags.PLANKS),
                Ingredient.of(ItemTags.PLANKS),
                Ingredient.of(ItemTags.PLANKS),
                Ingredient.of(Items.STICK),
                Ingredient.of(Items.STICK)
        );
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return Trailbound.WAYPOST_RECIPE.get();
    }
}
