// Stand-in for Minecraft 1.21.1: a list that refuses nulls and remembers its default element.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
	private final List<E> list;
	private final E defaultValue;

	protected NonNullList(List<E> list, E defaultValue) {
		this.list = list;
		this.defaultValue = defaultValue;
	}

	@SafeVarargs
	public static <E> NonNullList<E> of(E defaultValue, E... elements) { return new NonNullList<>(Arrays.asList(elements), defaultValue); }

	@Override public E get(int index) { return list.get(index); }

	@Override public E set(int index, E value) { return list.set(index, Objects.requireNonNull(value)); }

	@Override public void add(int index, E value) { list.add(index, Objects.requireNonNull(value)); }

	@Override public E remove(int index) { return list.remove(index); }

	@Override public int size() { return list.size(); }

	@Override
	public void clear() {
		if (defaultValue == null) super.clear();
		else for (int i = 0; i < size(); i++) set(i, defaultValue);
	}
}
