// Stand-in for Minecraft 1.21.1: a value with a lower-case serialized name (enum block state values).
package net.minecraft.util;

public interface StringRepresentable {
	String getSerializedName();
}
