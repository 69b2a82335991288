// Stand-in for Minecraft 1.21.1: rotation of a model element about an axis through an origin (sixteenths).
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

import org.joml.Vector3f;

public record BlockElementRotation(Vector3f origin, Direction.Axis axis, float angle, boolean rescale) {
}
