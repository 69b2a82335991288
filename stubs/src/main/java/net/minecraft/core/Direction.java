// Stand-in for Minecraft 1.21.1: the six block faces in the game's order (down, up, north, south, west, east).
package net.minecraft.core;

import java.util.Locale;

public enum Direction {
	DOWN(1, -1, 0, -1, 0), UP(0, -1, 0, 1, 0), NORTH(3, 2, 0, 0, -1), SOUTH(2, 0, 0, 0, 1), WEST(5, 1, -1, 0, 0), EAST(4, 3, 1, 0, 0);

	private static final Direction[] ALL = values();
	private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
	private final int opposite, data2d, x, y, z;

	Direction(int opposite, int data2d, int x, int y, int z) {
		this.opposite = opposite;
		this.data2d = data2d;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Direction getOpposite() { return ALL[opposite]; }

	public int getStepX() { return x; }

	public int getStepY() { return y; }

	public int getStepZ() { return z; }

	public int get2DDataValue() { return data2d; }

	public Axis getAxis() { return x != 0 ? Axis.X : y != 0 ? Axis.Y : Axis.Z; }

	public Direction getClockWise() {
		if (data2d < 0) throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
		return from2DDataValue(data2d + 1);
	}

	public Direction getCounterClockWise() {
		if (data2d < 0) throw new IllegalStateException("Unable to get CCW facing of " + this);
		return from2DDataValue(data2d + 3);
	}

	public String getName() { return name().toLowerCase(Locale.ROOT); }

	public static Direction from2DDataValue(int value) { return BY_2D[Math.abs(value % 4)]; }

	public static Direction byName(String name) {
		for (Direction d : ALL) if (d.getName().equals(name)) return d;
		return null;
	}

	public enum Axis {
		X, Y, Z;
	}
}
