// Stand-in for Minecraft 1.21.1: an immutable block position with the game's long packing.
package net.minecraft.core;

public class BlockPos extends Vec3i {
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);
	private static final long MASK_XZ = (1L << 26) - 1, MASK_Y = (1L << 12) - 1;

	public BlockPos(int x, int y, int z) { super(x, y, z); }

	public static long asLong(int x, int y, int z) { return (x & MASK_XZ) << 38 | (y & MASK_Y) | (z & MASK_XZ) << 12; }

	public long asLong() { return asLong(getX(), getY(), getZ()); }

	public static BlockPos of(long packed) { return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38)); }

	public BlockPos offset(int dx, int dy, int dz) {
		return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
	}

	public BlockPos relative(Direction d) { return relative(d, 1); }

	public BlockPos relative(Direction d, int n) { return offset(d.getStepX() * n, d.getStepY() * n, d.getStepZ() * n); }

	public BlockPos above() { return offset(0, 1, 0); }

	public BlockPos above(int n) { return offset(0, n, 0); }

	public BlockPos below() { return offset(0, -1, 0); }

	public BlockPos immutable() { return this; }
}
