// Stand-in for Minecraft 1.21.1: accepts stacks of listed items or of an item tag.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Ingredient implements Predicate<ItemStack> {
	public static final Ingredient EMPTY = new Ingredient(List.of(), null);
	private final List<Item> items;
	private final TagKey<Item> tag;

	private Ingredient(List<Item> items, TagKey<Item> tag) { this.items = items; this.tag = tag; }

	public static Ingredient of(Item... items) { return new Ingredient(List.of(items), null); }
	public static Ingredient of(TagKey<Item> tag) { return new Ingredient(List.of(), tag); }

	public boolean isEmpty() { return items.isEmpty() && tag == null; }

	/**
	 * A null stack throws here, while Minecraft's Ingredient returns false for null.
	 */
	@Override public boolean test(ItemStack stack) {
		if (isEmpty()) return stack.isEmpty();
		return items.contains(stack.getItem()) || tag != null && stack.is(tag);
	}
}
