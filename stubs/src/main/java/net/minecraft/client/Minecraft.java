// Stand-in for Minecraft 1.21.1: the client (player, level, open screen, font, colours, models) over standin.Game.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.player.Player;

import standin.Game;

public class Minecraft {
	private static Minecraft instance;
	@Nullable
	public Player player;
	@Nullable
	public Screen screen;
	public final Font font = new Font();
	private final ModelManager modelManager = new ModelManager();
	private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher(modelManager);
	private BlockColors blockColors;
	private ItemColors itemColors;

	public static synchronized Minecraft getInstance() {
		if (instance == null) instance = new Minecraft();
		// The player is read again from Game.clientPlayer on every call.
		instance.player = Game.clientPlayer;
		return instance;
	}

	public void setScreen(@Nullable Screen next) {
		if (screen != null) screen.removed();
		screen = next;
		// Screens always get a fixed 427 by 240 size, where Minecraft passes the window's scaled
		// size.
		if (next != null) next.init(this, 427, 240);
	}

	public BlockColors getBlockColors() {
		if (blockColors == null) blockColors = BlockColors.createDefault();
		return blockColors;
	}

	public ItemColors getItemColors() {
		if (itemColors == null) itemColors = ItemColors.createDefault(getBlockColors());
		return itemColors;
	}

	public ModelManager getModelManager() { return modelManager; }

	public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }
}
