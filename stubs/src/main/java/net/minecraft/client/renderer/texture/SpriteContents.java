// Stand-in for Minecraft 1.21.1: the identity of a sprite's image (its name).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public record SpriteContents(ResourceLocation name) {
}
