// Stand-in for Minecraft 1.21.1: chat text, either literal or translated through Language.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
	String getString();

	/**
	 * All styling is dropped, while the game's visual-order text keeps per-character styles.
	 */
	default FormattedCharSequence getVisualOrderText() { return FormattedCharSequence.of(getString()); }

	static MutableComponent literal(String text) { return new MutableComponent(text, null); }

	static MutableComponent translatable(String key) { return new MutableComponent(key, new Object[0]); }

	static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, args); }

	static MutableComponent empty() { return literal(""); }
}
