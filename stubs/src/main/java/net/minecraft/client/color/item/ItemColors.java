// Stand-in for Minecraft 1.21.1: item colour handlers; grass and leaf items take their block's default tint.
package net.minecraft.client.color.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class ItemColors {
	private final Map<Item, ItemColor> colors = new HashMap<>();

	public static ItemColors createDefault(BlockColors blockColors) {
		ItemColors c = new ItemColors();
		// Registers just four items; Minecraft's default also tints vines, other leaves, potions,
		// spawn eggs and dyed armour.
		for (Block b : new Block[] {Blocks.GRASS_BLOCK, Blocks.SHORT_GRASS, Blocks.TALL_GRASS, Blocks.OAK_LEAVES})
			c.register((s, i) -> blockColors.getColor(b.defaultBlockState(), null, null, i), b.asItem());
		return c;
	}

	public void register(ItemColor color, Item... items) {
		for (Item i : items) colors.put(i, color);
	}

	public int getColor(ItemStack stack, int tintIndex) {
		ItemColor c = colors.get(stack.getItem());
		return c == null ? -1 : c.getColor(stack, tintIndex);
	}
}
