// Stand-in for Minecraft 1.21.1: a GUI screen holding widgets, drawn through GuiGraphics.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import standin.Game;

public abstract class Screen {
	protected final Component title;
	public final List<AbstractWidget> renderables = new ArrayList<>();
	public int width, height;
	@Nullable
	protected Minecraft minecraft;
	protected Font font;
	@Nullable
	private AbstractWidget focused;

	protected Screen(Component title) { this.title = title; }

	public Component getTitle() { return title; }

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		renderables.clear();
		focused = null;
		init();
	}

	protected void init() {
	}

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		renderables.add(widget);
		return widget;
	}

	protected void setInitialFocus(AbstractWidget widget) {
		if (focused != null) focused.setFocused(false);
		focused = widget;
		widget.setFocused(true);
	}

	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		renderBackground(g, mouseX, mouseY, partialTick);
		for (AbstractWidget w : renderables) w.render(g, mouseX, mouseY, partialTick);
	}

	/**
	 * Fills with one flat colour, where the game draws a blurred panorama or a dark gradient.
	 */
	public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) { g.fill(0, 0, width, height, 0xC0101010); }

	public void onClose() { minecraft.setScreen(null); }

	public void removed() {
	}

	public boolean isPauseScreen() { return true; }

	/**
	 * Reads the client player's sneak state, not the keyboard as the game does, so it is false
	 * with no player.
	 */
	public static boolean hasShiftDown() { return Game.clientPlayer != null && Game.clientPlayer.isShiftKeyDown(); }
}
