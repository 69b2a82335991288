// Stand-in for Minecraft 1.21.1: an item type: stack size, use hooks, name and tooltip.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item {
	public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
	private final int maxStackSize;

	public Item(Properties properties) { maxStackSize = properties.maxStackSize; }

	public int getDefaultMaxStackSize() { return maxStackSize; }

	/**
	 * Always passes here; the game's default starts eating a stack that has a food component.
	 */
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		return InteractionResultHolder.pass(player.getItemInHand(hand));
	}

	public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

	public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {}

	public String getDescriptionId() {
		ResourceLocation key = BuiltInRegistries.ITEM.getKey(this);
		return "item." + key.getNamespace() + "." + key.getPath();
	}

	public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }

	// Every item here needs only the vanilla feature.
	public boolean isEnabled(FeatureFlagSet enabled) { return FeatureFlags.VANILLA_SET.isSubsetOf(enabled); }

	@Override public String toString() { return BuiltInRegistries.ITEM.getKey(this).toString(); }

	public static class Properties {
		int maxStackSize = 64;

		public Properties stacksTo(int size) { maxStackSize = size; return this; }
	}

	public interface TooltipContext {
		TooltipContext EMPTY = () -> null;

		HolderLookup.Provider registries();

		static TooltipContext of(Level level) { return level == null ? EMPTY : level::registryAccess; }
	}
}
