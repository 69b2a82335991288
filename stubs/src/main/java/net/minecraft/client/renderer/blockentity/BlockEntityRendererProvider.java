// Stand-in for Minecraft 1.21.1: creates a block entity renderer from the renderer context.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.gui.Font;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
	BlockEntityRenderer<T> create(Context context);

	class Context {
		private final Font font;

		public Context(Font font) { this.font = font; }

		public Font getFont() { return font; }
	}
}
