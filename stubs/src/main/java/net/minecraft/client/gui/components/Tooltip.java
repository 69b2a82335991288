// Stand-in for Minecraft 1.21.1: a widget tooltip message.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Splits the message at width 170 on each call; the game's Tooltip caches the split.
 */
public class Tooltip {
	private final Component message;

	private Tooltip(Component message) { this.message = message; }

	public static Tooltip create(Component message) { return new Tooltip(message); }

	public List<FormattedCharSequence> toCharSequence(Minecraft minecraft) { return minecraft.font.split(message, 170); }
}
