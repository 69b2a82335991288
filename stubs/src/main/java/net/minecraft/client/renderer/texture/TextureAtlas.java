// Stand-in for Minecraft 1.21.1: a virtual 1024x1024 atlas giving each sprite name its own 16x16 slot.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
	public static final ResourceLocation LOCATION_BLOCKS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
	private static final int SIZE = 1024, SLOT = 16;
	private final Map<ResourceLocation, TextureAtlasSprite> sprites = new LinkedHashMap<>();

	/**
	 * Any name gets a new slot; the game's atlas gives its missing sprite for unknown names.
	 */
	public synchronized TextureAtlasSprite getSprite(ResourceLocation name) {
		return sprites.computeIfAbsent(name, n -> {
			int i = sprites.size(), row = SIZE / SLOT;
			return new TextureAtlasSprite(new SpriteContents(n), SIZE, SIZE, i % row * SLOT, i / row * SLOT, SLOT, SLOT);
		});
	}
}
