/*
 * Item form of the waypost, whose "Waypost" custom data holds a saved WaypostData. configure
 * writes fresh boards with the given wood, and readers go through WaypostData.load, so a stack
 * without data reports oak planks. The wood names the item and is shown in its tooltip.
 */
package com.lorvivik.trailbound;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Item form of the waypost, carrying its wood and board data. */
public final class WaypostItem extends BlockItem {
  public WaypostItem(Block block, Properties properties) {
    super(block, properties);
  }

  public static void configure(ItemStack stack, BlockState wood) {
    // Only accepted plank materials may be used.
    if (!WaypostMaterials.accepts(wood)) {
      throw new IllegalArgumentException("Plank material required");
    }

    // Preserve the requested wood and clear every inherited item-side edit.
    CustomData.update(
        DataComponents.CUSTOM_DATA,
        stack,
        tag -> tag.put("Waypost", new WaypostData(wood, WaypostData.fresh(0).boards(), false).save()));
  }

  public static ItemStack create(BlockState wood) {
    // create goes through configure, so it rejects unaccepted wood too.
    ItemStack stack = new ItemStack(Trailbound.WAYPOST_ITEM.get());
    configure(stack, wood);
    return stack;
  }

  public static BlockState wood(ItemStack stack, HolderLookup.Provider access) {
    // A missing "Waypost" compound reads as empty, which load turns into the oak default.
    return WaypostData.load(
            stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getCompound("Waypost"),
            access)
        .wood();
  }

  public static BlockState wood(ItemStack stack) {
    // Uses only the built-in registries, for callers that have no level registry access.
    return wood(stack, RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY));
  }

  @Override
  public Component getName(ItemStack stack) {
    // The name always uses the built-in-registry form of wood.
    return Component.translatable(
        "item.trailbound.waypost.variant",
        wood(stack).getBlock().getName());
  }

  @Override
  public void appendHoverText(
      ItemStack stack,
      TooltipContext context,
      List<Component> tooltip,
      TooltipFlag flag) {
    super.appendHoverText(stack, context, tooltip, flag);

    // Without registries the wood line is left out; the three usage lines are added either way.
    if (context.registries() != null) {
      CompoundTag tag =
          stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();

      if (tag.contains("Waypost")) {
        WaypostData data = WaypostData.load(tag.getCompound("Waypost"), context.registries());
        tooltip.add(
            Component.translatable(
                "tooltip.trailbound.waypost.wood", data.wood().getBlock().getName()));
      }
    }

    tooltip.add(Component.translatable("tooltip.trailbound.waypost.edit"));
    tooltip.add(Component.translatable("tooltip.trailbound.waypost.glow"));
    tooltip.add(Component.translatable("tooltip.trailbound.waypost.recipe"));
  }
}
