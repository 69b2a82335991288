// Stand-in for Minecraft 1.21.1: bakes one element face into a BakedQuad in the block vertex layout.
package net.minecraft.client.renderer.block.model;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.core.Direction;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class FaceBakery {
	// Per direction, 4 corners as (x,y,z) picks: 0 = min, 1 = max, in vanilla corner order.
	private static final String[] CORNERS = {"001000100101", "010011111110", "110100000010", "011001101111", "010000001011", "111101100110"};

	/**
	 * Ignores transform and rotation.rescale; the game applies the model state's rotation and
	 * rescales rotated elements.
	 */
	public BakedQuad bakeQuad(Vector3f from, Vector3f to, BlockElementFace face, TextureAtlasSprite sprite, Direction facing,
			ModelState transform, @Nullable BlockElementRotation rotation, boolean shade) {
		int[] v = new int[32];
		String c = CORNERS[facing.ordinal()];
		int normal = (facing.getStepX() * 127 & 255) | (facing.getStepY() * 127 & 255) << 8 | (facing.getStepZ() * 127 & 255) << 16;
		for (int i = 0; i < 4; i++) {
			Vector3f p = new Vector3f(c.charAt(i * 3) == '1' ? to.x : from.x, c.charAt(i * 3 + 1) == '1' ? to.y : from.y,
					c.charAt(i * 3 + 2) == '1' ? to.z : from.z).div(16);
			if (rotation != null) {
				Vector3f o = new Vector3f(rotation.origin()).div(16);
				float r = (float) Math.toRadians(rotation.angle());
				Quaternionf q = switch (rotation.axis()) {
					case X -> new Quaternionf().rotationX(r);
					case Y -> new Quaternionf().rotationY(r);
					case Z -> new Quaternionf().rotationZ(r);
				};
				p.sub(o).rotate(q).add(o);
			}
			int o = i * 8;
			v[o] = Float.floatToRawIntBits(p.x);
			v[o + 1] = Float.floatToRawIntBits(p.y);
			v[o + 2] = Float.floatToRawIntBits(p.z);
			v[o + 3] = -1;
			v[o + 4] = Float.floatToRawIntBits(sprite.getU(face.uv().getU(i) / 16f));
			v[o + 5] = Float.floatToRawIntBits(sprite.getV(face.uv().getV(i) / 16f));
			v[o + 7] = normal;
		}
		return new BakedQuad(v, face.tintIndex(), facing, sprite, shade, true);
	}
}
