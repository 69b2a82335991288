// Stand-in for Minecraft 1.21.1: the sound category.
package net.minecraft.sounds;

public enum SoundSource {
	BLOCKS
}
