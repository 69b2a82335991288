// Stand-in for Minecraft 1.21.1: a crafting grid trimmed to the rectangle around its items.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class CraftingInput {
	public static final CraftingInput EMPTY = new CraftingInput(List.of());
	private final List<ItemStack> items;

	private CraftingInput(List<ItemStack> items) { this.items = items; }

	/** items row by row, width * height of them. */
	public static CraftingInput of(int width, int height, List<ItemStack> items) {
		int left = width, right = -1, top = height, bottom = -1;
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				if (!items.get(x + y * width).isEmpty()) {
					left = Math.min(left, x); right = Math.max(right, x); top = Math.min(top, y); bottom = Math.max(bottom, y);
				}
		if (right < 0) return EMPTY;
		List<ItemStack> kept = new ArrayList<>();
		for (int y = top; y <= bottom; y++) for (int x = left; x <= right; x++) kept.add(items.get(x + y * width));
		return new CraftingInput(kept);
	}

	public List<ItemStack> items() { return items; }
}
