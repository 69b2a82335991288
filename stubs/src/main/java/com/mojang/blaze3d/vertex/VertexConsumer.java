// Stand-in for Minecraft 1.21.1: receives vertices attribute by attribute; the defaults transform and unpack.
package com.mojang.blaze3d.vertex;


import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Unlike Minecraft's interface, this stub lacks the bulk-quad and one-call full-vertex methods,
 * keeping only per-attribute setters and their transforming defaults.
 */
public interface VertexConsumer {
	VertexConsumer addVertex(float x, float y, float z);

	VertexConsumer setColor(int r, int g, int b, int a);

	VertexConsumer setUv(float u, float v);

	VertexConsumer setUv1(int u, int v);

	VertexConsumer setUv2(int u, int v);

	VertexConsumer setNormal(float x, float y, float z);

	default VertexConsumer addVertex(Matrix4f m, float x, float y, float z) {
		Vector4f v = m.transform(new Vector4f(x, y, z, 1));
		return addVertex(v.x, v.y, v.z);
	}

	default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) { return addVertex(pose.pose(), x, y, z); }

	default VertexConsumer setColor(int argb) { return setColor(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24); }

	default VertexConsumer setColor(float r, float g, float b, float a) {
		return setColor((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255));
	}

	default VertexConsumer setOverlay(int overlay) { return setUv1(overlay & 0xFFFF, overlay >> 16 & 0xFFFF); }

	default VertexConsumer setLight(int light) { return setUv2(light & 0xFFFF, light >> 16 & 0xFFFF); }

	default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
		Vector3f n = pose.normal().transform(new Vector3f(x, y, z)).normalize();
		return setNormal(n.x, n.y, n.z);
	}
}
