// Stand-in for Minecraft 1.21.1: draws GUI fills, text and item squares onto a Java2D image.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
	private static final java.awt.Font GLYPHS = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);
	private final Graphics2D g;

	public GuiGraphics(BufferedImage image) {
		g = image.createGraphics();
		g.setFont(GLYPHS);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
	}

	public void fill(int x0, int y0, int x1, int y1, int color) {
		g.setColor(new Color(color, true));
		g.fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
	}

	public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
		if ((color & 0xFC000000) == 0) color |= 0xFF000000;
		if (shadow) glyphs(text, x + 1, y + 1, (color & 0xFF000000) | (color & 0xFCFCFC) >> 2);
		glyphs(text, x, y, color);
		return x + font.width(text) + (shadow ? 1 : 0);
	}

	private void glyphs(String text, int x, int y, int color) {
		g.setColor(new Color(color, true));
		// Characters come from the AWT monospaced font, one per 6-pixel cell, rather than from
		// Minecraft's glyphs.
		for (int i = 0; i < text.length(); i++) g.drawString(String.valueOf(text.charAt(i)), x + i * Font.CHAR_WIDTH, y + 7);
	}

	public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

	public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return drawString(font, text.getString(), x, y, color, shadow); }

	public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return drawString(font, text.text(), x, y, color, shadow); }

	public void drawCenteredString(Font font, String text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color, true); }

	public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawCenteredString(font, text.getString(), x, y, color); }

	public void renderItem(ItemStack stack, int x, int y) {
		if (stack.isEmpty()) return;
		// Items become a flat square coloured from the hash of their registry key, with a light
		// strip along the top, instead of their rendered model.
		fill(x, y, x + 16, y + 16, 0xFF000000 | (BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().hashCode() & 0xFFFFFF));
		fill(x + 1, y + 1, x + 15, y + 2, 0x66FFFFFF);
	}
}
