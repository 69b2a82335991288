// Stand-in for Minecraft 1.21.1: an NBT list whose elements share one type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * There are no typed getters by index other than getCompound, while the game's ListTag also has
 * getString, getInt and getList.
 */
public class ListTag extends AbstractList<Tag> implements Tag {
	private final List<Tag> list = new ArrayList<>();
	private byte type;

	public byte getElementType() { return type; }

	@Override public Tag get(int index) { return list.get(index); }

	@Override public int size() { return list.size(); }

	@Override
	public void add(int index, Tag tag) {
		check(tag);
		list.add(index, tag);
	}

	@Override
	public Tag set(int index, Tag tag) {
		check(tag);
		return list.set(index, tag);
	}

	@Override
	public Tag remove(int index) {
		Tag removed = list.remove(index);
		if (list.isEmpty()) type = TAG_END;
		return removed;
	}

	private void check(Tag tag) {
		if (type != TAG_END && tag.getId() != type) throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
		type = tag.getId();
	}

	public CompoundTag getCompound(int index) {
		return index >= 0 && index < size() && get(index) instanceof CompoundTag c ? c : new CompoundTag();
	}

	@Override public byte getId() { return TAG_LIST; }

	@Override
	public ListTag copy() {
		ListTag copy = new ListTag();
		for (Tag t : list) copy.add(t.copy());
		return copy;
	}

	@Override public String toString() { return list.stream().map(Object::toString).collect(Collectors.joining(",", "[", "]")); }
}
