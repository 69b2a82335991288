// Stand-in for Minecraft 1.21.1: a line of text ready to draw (the stand-in keeps it as plain text).
package net.minecraft.util;

public interface FormattedCharSequence {
	String text();

	static FormattedCharSequence of(String text) { return () -> text; }
}
