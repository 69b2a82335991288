// Stand-in for Minecraft 1.21.1: a numeric NBT value.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
	Number getAsNumber();

	default int getAsInt() { return getAsNumber().intValue(); }

	default byte getAsByte() { return getAsNumber().byteValue(); }
}
