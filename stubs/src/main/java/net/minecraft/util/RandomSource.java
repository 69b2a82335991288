// Stand-in for Minecraft 1.21.1: a random number source backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
	int nextInt();

	int nextInt(int bound);

	long nextLong();

	float nextFloat();

	double nextDouble();

	boolean nextBoolean();

	static RandomSource create() { return create(System.nanoTime()); }

	static RandomSource create(long seed) {
		class JavaRandom extends Random implements RandomSource {
			JavaRandom(long seed) { super(seed); }
		}
		return new JavaRandom(seed);
	}
}
