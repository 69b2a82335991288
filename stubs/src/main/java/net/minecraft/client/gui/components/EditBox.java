// Stand-in for Minecraft 1.21.1: a one-line text field with a maximum length and an editable flag.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
	private final Font font;
	private String value = "";
	private int maxLength = 32;
	private boolean editable = true;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
		this.font = font;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		if (value.length() > maxLength) value = value.substring(0, maxLength);
	}

	/**
	 * This only cuts to maxLength; Minecraft's EditBox also applies its filter, moves the cursor
	 * and notifies its responder.
	 */
	public void setValue(String text) { value = text.length() > maxLength ? text.substring(0, maxLength) : text; }

	public String getValue() { return value; }

	public void setEditable(boolean editable) { this.editable = editable; }

	public boolean isEditable() { return editable; }

	@Override
	protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		int x = getX(), y = getY();
		g.fill(x - 1, y - 1, x + width + 1, y + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
		g.fill(x, y, x + width, y + height, 0xFF000000);
		g.drawString(font, font.plainSubstrByWidth(value, width - 8), x + 4, y + (height - 8) / 2, editable ? 0xE0E0E0 : 0x707070);
	}
}
