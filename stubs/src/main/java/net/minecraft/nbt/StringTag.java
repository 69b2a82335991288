// Stand-in for Minecraft 1.21.1: a string NBT value.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
	public static StringTag valueOf(String value) { return new StringTag(value); }

	/**
	 * Text is always wrapped in double quotes, while the game switches to single quotes when the
	 * text holds double quotes.
	 */
	public static String quoteAndEscape(String s) { return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }

	public String getAsString() { return value; }

	@Override public byte getId() { return TAG_STRING; }

	@Override public StringTag copy() { return this; }

	@Override public String toString() { return quoteAndEscape(value); }
}
