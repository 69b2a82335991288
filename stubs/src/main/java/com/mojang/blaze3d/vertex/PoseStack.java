// Stand-in for Minecraft 1.21.1: a stack of position and normal matrices (org.joml).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
	private final Deque<Pose> poses = new ArrayDeque<>();

	public PoseStack() { poses.add(new Pose(new Matrix4f(), new Matrix3f())); }

	public void translate(double x, double y, double z) { last().pose.translate((float) x, (float) y, (float) z); }

	public void scale(float x, float y, float z) {
		Pose p = last();
		p.pose.scale(x, y, z);
		if (x == y && y == z) {
			if (x < 0) p.normal.scale(-1);
			return;
		}
		// The normal scale uses an exact cube root here, where Minecraft's PoseStack uses a fast
		// approximate inverse cube root.
		float ix = 1 / x, iy = 1 / y, iz = 1 / z, k = (float) (1 / Math.cbrt(ix * iy * iz));
		p.normal.scale(k * ix, k * iy, k * iz);
	}

	public void mulPose(Quaternionf q) {
		Pose p = last();
		p.pose.rotate(q);
		p.normal.rotate(q);
	}

	public void pushPose() { Pose p = last(); poses.addLast(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal))); }

	public void popPose() { poses.removeLast(); }

	public Pose last() { return poses.getLast(); }

	public static final class Pose {
		final Matrix4f pose;
		final Matrix3f normal;

		Pose(Matrix4f pose, Matrix3f normal) { this.pose = pose; this.normal = normal; }

		public Matrix4f pose() { return pose; }

		public Matrix3f normal() { return normal; }
	}
}
