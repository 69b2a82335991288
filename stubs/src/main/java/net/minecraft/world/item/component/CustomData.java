// Stand-in for Minecraft 1.21.1: an immutable compound tag carried by an item stack.
package net.minecraft.world.item.component;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class CustomData {
	public static final CustomData EMPTY = new CustomData(new CompoundTag());
	private final CompoundTag tag;

	private CustomData(CompoundTag tag) { this.tag = tag; }

	/** Edits a copy of the stack's tag; an empty result removes the component. */
	public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> updater) {
		CustomData data = stack.getOrDefault(type, EMPTY).update(updater);
		if (data.isEmpty()) stack.remove(type);
		else stack.set(type, data);
	}

	public CustomData update(Consumer<CompoundTag> updater) {
		CompoundTag copy = copyTag();
		updater.accept(copy);
		return new CustomData(copy);
	}

	public CompoundTag copyTag() { return tag.copy(); }
	public boolean isEmpty() { return tag.isEmpty(); }

	@Override public boolean equals(Object o) { return o instanceof CustomData c && tag.equals(c.tag); }
	@Override public int hashCode() { return tag.hashCode(); }
	@Override public String toString() { return tag.toString(); }
}
