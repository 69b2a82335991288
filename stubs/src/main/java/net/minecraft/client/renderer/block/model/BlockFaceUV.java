// Stand-in for Minecraft 1.21.1: a face's UV rectangle (0..16 sprite pixels) and its rotation.
package net.minecraft.client.renderer.block.model;

public class BlockFaceUV {
	public float[] uvs;
	public final int rotation;

	public BlockFaceUV(float[] uvs, int rotation) {
		this.uvs = uvs;
		this.rotation = rotation;
	}

	private int shift(int vertex) { return (vertex + rotation / 90) % 4; }

	public float getU(int vertex) { int i = shift(vertex); return uvs[i == 0 || i == 1 ? 0 : 2]; }

	public float getV(int vertex) { int i = shift(vertex); return uvs[i == 0 || i == 3 ? 1 : 3]; }
}
