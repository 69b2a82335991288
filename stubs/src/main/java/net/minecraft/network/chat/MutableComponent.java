// Stand-in for Minecraft 1.21.1: a component with its own text (literal, or a key and arguments) and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
	private final String text;
	private final Object[] args;
	private final List<Component> siblings = new ArrayList<>();

	MutableComponent(String text, Object[] args) {
		this.text = text;
		this.args = args;
	}

	@Override
	public String getString() {
		StringBuilder b = new StringBuilder(args == null ? text : translate());
		for (Component c : siblings) b.append(c.getString());
		return b.toString();
	}

	private String translate() {
		String format = Language.getInstance().getOrDefault(text);
		if (args.length == 0) return format;
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++) values[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
		try {
			// Translation goes through String.format, while the game parses only %s and %n$s
			// itself, so other specifiers behave differently.
			return String.format(format, values);
		} catch (IllegalFormatException e) {
			return format;
		}
	}

	@Override public String toString() { return getString(); }
}
