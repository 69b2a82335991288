// Stand-in for Minecraft 1.21.1: a random number source backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
	static RandomSource create(long seed) {
		class JavaRandom extends Random implements RandomSource {
			JavaRandom(long seed) { super(seed); }
		}
		return new JavaRandom(seed);
	}
}
