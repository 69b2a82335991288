// Stand-in for NeoForge 21.1: the generic config screen; lists each config value's path and value (read only).
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

public class ConfigurationScreen extends Screen {
	private final ModContainer mod;
	private final Screen parent;

	public ConfigurationScreen(ModContainer mod, Screen parent) {
		// Builds a literal title, where NeoForge's screen uses a translated title that holds the
		// mod's display name.
		super(Component.literal(mod.getModId() + " configuration"));
		this.mod = mod;
		this.parent = parent;
	}

	@Override
	protected void init() {
		int y = 30;
		for (ModConfig config : mod.getConfigs())
			for (var e : config.getSpec().values().entrySet()) {
				Button b = addRenderableWidget(Button.builder(Component.literal(e.getKey() + " = " + e.getValue()), x -> {})
						.bounds(width / 2 - 150, y, 300, 20).build());
				b.active = false;
				y += 22;
			}
		addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose()).bounds(width / 2 - 100, height - 28, 200, 20).build());
	}

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		super.render(g, mouseX, mouseY, partialTick);
		g.drawCenteredString(font, title, width / 2, 12, 0xFFFFFF);
	}

	@Override
	public void onClose() { minecraft.setScreen(parent); }
}
