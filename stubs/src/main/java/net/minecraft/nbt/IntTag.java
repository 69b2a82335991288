// Stand-in for Minecraft 1.21.1: an int NBT value.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
	/**
	 * A new tag is built on every call, while the game caches small values.
	 */
	public static IntTag valueOf(int value) { return new IntTag(value); }

	@Override public byte getId() { return TAG_INT; }

	@Override public IntTag copy() { return this; }

	@Override public Number getAsNumber() { return value; }

	@Override public String toString() { return Integer.toString(value); }
}
