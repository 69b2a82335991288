// Stand-in for Minecraft 1.21.1: a sprite's rectangle in its atlas, as UV bounds.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
	private final SpriteContents contents;
	private final int x, y, width, height;
	private final float u0, u1, v0, v1;

	public TextureAtlasSprite(SpriteContents contents, int atlasWidth, int atlasHeight, int x, int y, int width, int height) {
		this.contents = contents;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		u0 = (float) x / atlasWidth;
		u1 = (float) (x + width) / atlasWidth;
		v0 = (float) y / atlasHeight;
		v1 = (float) (y + height) / atlasHeight;
	}

	public SpriteContents contents() { return contents; }

	public float getU0() { return u0; }

	public float getU1() { return u1; }

	public float getV0() { return v0; }

	public float getV1() { return v1; }

	public float getU(float f) { return u0 + (u1 - u0) * f; }

	public float getV(float f) { return v0 + (v1 - v0) * f; }

	/**
	 * Minecraft prints the contents and UV bounds here; this stub prints name, atlas position and
	 * size.
	 */
	@Override
	public String toString() { return contents.name() + "@" + x + "," + y + "+" + width + "x" + height; }
}
