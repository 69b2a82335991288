// Stand-in for Minecraft 1.21.1: one face of a model element (cull side, tint, texture key, UVs).
package net.minecraft.client.renderer.block.model;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;

public record BlockElementFace(@Nullable Direction cullForDirection, int tintIndex, String texture, BlockFaceUV uv) {
}
