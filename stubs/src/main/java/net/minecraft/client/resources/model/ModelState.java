// Stand-in for Minecraft 1.21.1: a model transform; the stand-in bakes untransformed.
package net.minecraft.client.resources.model;

public interface ModelState {
}
