// Stand-in for Minecraft 1.21.1: a fixed-width font (6 px a character, 9 px a line) that wraps at spaces.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

public class Font {
	public static final int CHAR_WIDTH = 6;
	public final int lineHeight = 9;

	/** Stand-in hook: a buffer source that also implements this is told each text drawn in the world. */
	public interface TextSink {
		void text(String text, Matrix4f pose, float x, float y, int color);
	}

	/**
	 * Every character counts 6 pixels, spaces included, whereas Minecraft's font uses each glyph's
	 * own advance, so widths and wrapping differ.
	 */
	public int width(String text) { return text.length() * CHAR_WIDTH; }

	public int width(Component text) { return width(text.getString()); }

	public int width(FormattedCharSequence text) { return width(text.text()); }

	public String plainSubstrByWidth(String text, int maxWidth) { return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / CHAR_WIDTH))); }

	public List<FormattedCharSequence> split(Component text, int maxWidth) {
		List<FormattedCharSequence> lines = new ArrayList<>();
		int fit = Math.max(1, maxWidth / CHAR_WIDTH);
		for (String rest : text.getString().split("\n", -1)) {
			while (rest.length() > fit) {
				int cut = rest.lastIndexOf(' ', fit);
				lines.add(FormattedCharSequence.of(rest.substring(0, cut > 0 ? cut : fit)));
				rest = rest.substring(cut > 0 ? cut + 1 : fit);
			}
			lines.add(FormattedCharSequence.of(rest));
		}
		return lines;
	}

	public void drawInBatch8xOutline(FormattedCharSequence text, float x, float y, int color, int outlineColor, Matrix4f pose,
			MultiBufferSource buffers, int light) {
		String s = text.text();
		VertexConsumer v = buffers.getBuffer(RenderType.text(ResourceLocation.withDefaultNamespace("default/0")));
		for (int dx = -1; dx <= 1; dx++)
			for (int dy = -1; dy <= 1; dy++)
				if (dx != 0 || dy != 0) glyphs(s, x + dx, y + dy, outlineColor, pose, v, light);
		glyphs(s, x, y, color, pose, v, light);
		if (buffers instanceof TextSink sink) sink.text(s, pose, x, y, color);
	}

	private static void glyphs(String s, float x, float y, int color, Matrix4f pose, VertexConsumer v, int light) {
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == ' ') continue;
			// Each non-space character becomes a plain quad spanning the whole texture, not its
			// own glyph from Minecraft's font atlas.
			float x0 = x + i * CHAR_WIDTH, x1 = x0 + CHAR_WIDTH - 1, y1 = y + 8;
			v.addVertex(pose, x0, y, 0).setColor(color).setUv(0, 0).setLight(light);
			v.addVertex(pose, x0, y1, 0).setColor(color).setUv(0, 1).setLight(light);
			v.addVertex(pose, x1, y1, 0).setColor(color).setUv(1, 1).setLight(light);
			v.addVertex(pose, x1, y, 0).setColor(color).setUv(1, 0).setLight(light);
		}
	}
}
