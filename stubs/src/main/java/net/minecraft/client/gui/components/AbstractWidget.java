// Stand-in for Minecraft 1.21.1: a rectangular GUI widget with a message, tooltip, focus and hover state.
package net.minecraft.client.gui.components;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
	protected int width, height;
	private int x, y;
	private Component message;
	public boolean active = true, visible = true;
	protected boolean isHovered;
	private boolean focused;
	@Nullable
	private Tooltip tooltip;

	public AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		if (!visible) return;
		isHovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
		// The tooltip is only stored; unlike Minecraft, render never shows it on hover or focus.
		renderWidget(g, mouseX, mouseY, partialTick);
	}

	protected abstract void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick);

	public int getX() { return x; }

	public int getY() { return y; }

	public Component getMessage() { return message; }

	public void setMessage(Component message) { this.message = message; }

	public void setTooltip(@Nullable Tooltip tooltip) { this.tooltip = tooltip; }

	@Nullable
	public Tooltip getTooltip() { return tooltip; }

	public boolean isFocused() { return focused; }

	public void setFocused(boolean focused) { this.focused = focused; }

	public boolean isActive() { return visible && active; }
}
