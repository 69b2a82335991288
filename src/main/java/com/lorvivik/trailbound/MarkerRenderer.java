/*
 * Draws marker blocks on the client. Cairns are handed to CairnMesh, while a blaze paints each
 * colored lane as flat rectangles taken from its pattern. Each face is turned onto the north plane
 * by rotating the pose about the block centre, so one set of coordinates serves all six sides.
 */
package com.lorvivik.trailbound;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.item.DyeColor;

public final class MarkerRenderer implements BlockEntityRenderer<MarkerEntity> {
	public MarkerRenderer(BlockEntityRendererProvider.Context ctx) {
	}

	@Override
	public void render(MarkerEntity marker, float tick, PoseStack stack, MultiBufferSource buffers, int light, int overlay) {
		if (!marker.isBlaze()) {
			CairnMesh.render(marker, stack, buffers, light, overlay);
			return;
		}
		for (var side : Direction.values()) {
			for (int part = 0; part < 2; part++) {
				int index = side.ordinal() * 2 + part;
				if (marker.colors[index] < 0)
					continue;
				stack.pushPose();
				stack.translate(0.5, 0.5, 0.5);
				// NORTH needs no turn; every other face is rotated about the centre so that it
				// lands at z = 0, where rect draws.
				switch (side) {
					case SOUTH -> stack.mulPose(Axis.YP.rotationDegrees(180));
					case WEST -> stack.mulPose(Axis.YP.rotationDegrees(90));
					case EAST -> stack.mulPose(Axis.YP.rotationDegrees(-90));
					case DOWN -> stack.mulPose(Axis.XP.rotationDegrees(-90));
					case UP -> stack.mulPose(Axis.XP.rotationDegrees(90));
					default -> {
					}
				}
				stack.translate(-0.5, -0.5, -0.5);
				// The dye color is given full alpha so the cutout layer shows it opaque.
				int color = 0xFF000000 | DyeColor.byId(marker.colors[index]).getTextureDiffuseColor();
				// Two painted lanes sit side by side; a single one is centred
				float center = marker.colors[side.ordinal() * 2 + 1] >= 0 ? part == 0 ? 0.25F : 0.75F : 0.5F;
				for (var piece : BlazePatterns.marks(marker.patterns[index])) {
					// Piece coordinates are sixteenths offset from the lane centre, with x
					// measured to the piece's middle and y from the top. For example, x -1 and
					// width 2 at centre 0.5 give x 0.5, and y 2 with height 4 gives a bottom edge
					// at 0.625.
					float x = center + (piece.x() + piece.width() / 2F) / 16F;
					float y = 1 - (piece.y() + piece.height()) / 16F;
					rect(stack, buffers, light, overlay, color, x, y, piece.width() / 16F, piece.height() / 16F);
				}
				stack.popPose();
			}
		}
	}

	private static void rect(PoseStack stack, MultiBufferSource buffers, int light, int overlay, int color, float x, float y, float width, float height) {
		var consumer = buffers.getBuffer(RenderType.entityCutoutNoCull(Trailbound.id("textures/block/paint.png")));
		var pose = stack.last();
		float left = x - width / 2F;
		float right = x + width / 2F;
		// The quad sits 0.003 in front of the face so it does not fight the block surface for
		// depth. Its UVs follow the position, so the paint texture is sampled by where on the face
		// the piece sits.
		vertex(consumer, pose, left, y, .003F, left, 1 - y, color, light, overlay);
		vertex(consumer, pose, left, y + height, .003F, left, 1 - y - height, color, light, overlay);
		vertex(consumer, pose, right, y + height, .003F, right, 1 - y - height, color, light, overlay);
		vertex(consumer, pose, right, y, .003F, right, 1 - y, color, light, overlay);
	}

	private static void vertex(VertexConsumer consumer, PoseStack.Pose pose, float x, float y, float z, float u, float v, int color, int light, int overlay) {
		// The normal points along -z, the outward direction of the local north face.
		consumer.addVertex(pose, x, y, z).setColor(color).setUv(u, v).setOverlay(overlay).setLight(light).setNormal(pose, 0, 0, -1);
	}
}
