// Stand-in for Minecraft 1.21.1: the vanilla items: one block item per vanilla block, the dyes and the few the mod names.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
	public static final Item AIR = register("air", new Item(new Item.Properties()));

	static {
		// Reading Blocks first registers the vanilla blocks; air and water have no block item.
		Block air = Blocks.AIR, water = Blocks.WATER;
		for (Block block : BuiltInRegistries.BLOCK) {
			ResourceLocation key = BuiltInRegistries.BLOCK.getKey(block);
			if (key.getNamespace().equals("minecraft") && block != air && block != water && !Item.BY_BLOCK.containsKey(block))
				register(key.getPath(), new BlockItem(block, new Item.Properties()));
		}
		for (DyeColor color : DyeColor.values()) register(color.getName() + "_dye", new DyeItem(color, new Item.Properties()));
	}

	public static final Item STICK = register("stick", new Item(new Item.Properties()));
	public static final Item EMERALD = register("emerald", new Item(new Item.Properties()));
	public static final Item INK_SAC = register("ink_sac", new Item(new Item.Properties()));
	public static final Item GLOW_INK_SAC = register("glow_ink_sac", new Item(new Item.Properties()));

	private static <T extends Item> T register(String id, T item) {
		return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item);
	}

	private Items() {}
}
