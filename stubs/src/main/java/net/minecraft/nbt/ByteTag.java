// Stand-in for Minecraft 1.21.1: a byte NBT value (also booleans).
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
	public static ByteTag valueOf(boolean value) { return new ByteTag((byte) (value ? 1 : 0)); }

	@Override public byte getId() { return TAG_BYTE; }

	@Override public ByteTag copy() { return this; }

	@Override public Number getAsNumber() { return value; }

	@Override public String toString() { return value + "b"; }
}
