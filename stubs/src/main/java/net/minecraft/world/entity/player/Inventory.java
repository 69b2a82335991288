// Stand-in for Minecraft 1.21.1: 36 main slots (0-8 hotbar), armour 36-39, offhand 40.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
	public static final int INVENTORY_SIZE = 36, SLOT_OFFHAND = 40;
	private final ItemStack[] slots = new ItemStack[41];
	public int selected;
	private int timesChanged;

	public Inventory() { clearContent(); }

	public int getContainerSize() { return slots.length; }
	public ItemStack getItem(int slot) { return slots[slot]; }
	public void setItem(int slot, ItemStack stack) { slots[slot] = stack; }
	/**
	 * Minecraft gives EMPTY when selected is not a hotbar slot; this stub reads any index.
	 */
	public ItemStack getSelected() { return slots[selected]; }
	public void clearContent() { Arrays.fill(slots, ItemStack.EMPTY); }
	public void setChanged() { timesChanged++; }

	/** Merges into matching stacks (selected, offhand, then main slots), then fills empty main slots; the rest stays in stack. */
	public boolean add(ItemStack stack) {
		// Unlike Minecraft, no creative-player case empties a stack that does not fit.
		if (stack.isEmpty()) return false;
		int before = stack.getCount();
		for (int i = -2; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
			ItemStack s = slots[i == -2 ? selected : i == -1 ? SLOT_OFFHAND : i];
			if (s.isEmpty() || !ItemStack.isSameItemSameComponents(s, stack)) continue;
			int n = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
			if (n > 0) { s.grow(n); stack.shrink(n); }
		}
		for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
			if (!slots[i].isEmpty()) continue;
			int n = Math.min(stack.getCount(), stack.getMaxStackSize());
			slots[i] = stack.copyWithCount(n);
			stack.shrink(n);
		}
		if (stack.getCount() < before) setChanged();
		return stack.getCount() < before;
	}
}
