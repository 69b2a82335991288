// Stand-in for Minecraft 1.21.1: an NBT value; toString gives SNBT.
package net.minecraft.nbt;

public interface Tag {
	byte TAG_END = 0, TAG_BYTE = 1, TAG_INT = 3, TAG_DOUBLE = 6,
			TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11;
	int TAG_ANY_NUMERIC = 99;

	byte getId();

	Tag copy();
}
