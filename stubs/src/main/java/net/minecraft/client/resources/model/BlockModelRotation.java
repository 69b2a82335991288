// Stand-in for Minecraft 1.21.1: block model rotations (only the identity is used).
package net.minecraft.client.resources.model;

public enum BlockModelRotation implements ModelState {
	X0_Y0
}
