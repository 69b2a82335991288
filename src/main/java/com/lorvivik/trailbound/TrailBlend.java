/*
 * Turns a packed key into a 16×16 dirt mask for one trail tile and splits that mask into
 * rectangles. The key holds a 3×3 block of wear levels and a tile phase. mask blends the levels
 * into a smooth coverage field and compares each cell with tiling value noise. rectangles then
 * merges runs of equal cells. Everything is static and depends only on its inputs.
 */
package com.lorvivik.trailbound;

import java.util.ArrayList;
import java.util.List;

public final class TrailBlend {
    public static final int SIZE = 16;
    /**
     * Levels index this array, so each packed level must be 0 to 5; level 0 maps to coverage 0.
     */
    private static final double[] COVERAGE = {0.00, 0.07, 0.20, 0.43, 0.73, 1.00};

    public record Rect(int x, int z, int width, int depth, boolean dirt) {
    }

    /**
     * Nine 3-bit levels fill bits 0–26 in row-major 3×3 order, with z picking the row and the tile
     * itself at index 4. The low three bits of phaseX and phaseZ go to bits 27 and 30.
     */
    public static long pack(int[] neighbors, int phaseX, int phaseZ) {
        long key = 0;
        for (int i = 0; i < 9; i++) {
            key |= (long) neighbors[i] << (i * 3);
        }
        return key | ((long) (phaseX & 7) << 27) | ((long) (phaseZ & 7) << 30);
    }

    public static int[] unpack(long key) {
        int[] neighbors = new int[9];
        for (int i = 0; i < 9; i++) {
            neighbors[i] = (int) (key >> (i * 3)) & 7;
        }
        return neighbors;
    }

    private static double ease(double value) {
        value = Math.clamp(value, 0, 1);
        return value * value * (3 - 2 * value);
    }

    private static double lerp(double left, double right, double amount) {
        return left + (right - left) * amount;
    }

    /**
     * Gives the value of control point (x, z) on a 3×3 lattice, where 1 is the tile centre. An
     * edge midpoint averages the tile with the neighbour across that edge. A corner averages the
     * four cells meeting there. Any level 0 among them gives 0.
     */
    private static double grid(int[] neighbors, int x, int z) {
        if (x == 1 && z == 1) {
            return COVERAGE[neighbors[4]];
        }
        if (x == 1 || z == 1) {
            int adjacent = x == 1 ? (z == 0 ? 1 : 7) : x == 0 ? 3 : 5;
            if (neighbors[4] == 0 || neighbors[adjacent] == 0) {
                return 0;
            }
            return (COVERAGE[neighbors[4]] + COVERAGE[neighbors[adjacent]]) * 0.5;
        }
        // First of the four cells around this corner: corner (2, 0) gives 1, so it covers cells 1,
        // 2, 4 and 5.
        int offset = (z == 0 ? 0 : 3) + (x == 0 ? 0 : 1);
        int topLeft = neighbors[offset];
        int topRight = neighbors[offset + 1];
        int bottomLeft = neighbors[offset + 3];
        int bottomRight = neighbors[offset + 4];
        if (topLeft == 0 || topRight == 0 || bottomLeft == 0 || bottomRight == 0) {
            return 0;
        }
        return (COVERAGE[topLeft] + COVERAGE[topRight] + COVERAGE[bottomLeft] + COVERAGE[bottomRight]) * 0.25;
    }

    /**
     * u and v run 0..1 across the tile. For example, u = 0.75 picks points 1 and 2 with weight
     * ease(0.5) = 0.5, and u = 0.5 lands exactly on the centre point.
     */
    public static double coverage(int[] neighbors, double u, double v) {
        int startX = u < 0.5 ? 0 : 1;
        int startZ = v < 0.5 ? 0 : 1;
        double weightX = ease(u * 2 - startX);
        double weightZ = ease(v * 2 - startZ);
        return lerp(
                lerp(grid(neighbors, startX, startZ), grid(neighbors, startX + 1, startZ), weightX),
                lerp(grid(neighbors, startX, startZ + 1), grid(neighbors, startX + 1, startZ + 1), weightX),
                weightZ);
    }

    private static double hash(int x, int z, int period) {
        long value = Math.floorMod(x, period) * 7146057691288625177L
                ^ Math.floorMod(z, period) * 0x9e37_79b9_7f4a_7c15L;
        value ^= value >>> 30;
        value *= 0xbf58_476d_1ce4_e5b9L;
        value ^= value >>> 27;
        value *= 0x94d0_49bb_1331_11ebL;
        value ^= value >>> 31;
        return (value >>> 11) * 0x1.0p-53;
    }

    private static double noise(double x, double z, int scale) {
        double scaledX = x / scale;
        double scaledZ = z / scale;
        int startX = (int) Math.floor(scaledX);
        int startZ = (int) Math.floor(scaledZ);
        double weightX = ease(scaledX - startX);
        double weightZ = ease(scaledZ - startZ);
        // For scales 4 and 8, both octaves wrap every 128 units, which matches 8 phases × 16
        // cells.
        int period = 128 / scale;
        return lerp(
                lerp(hash(startX, startZ, period), hash(startX + 1, startZ, period), weightX),
                lerp(hash(startX, startZ + 1, period), hash(startX + 1, startZ + 1, period), weightX),
                weightZ);
    }

    /**
     * Stretches contrast about 0.5. The clamp means coverage 0 never exceeds the grain and
     * coverage 1 always does.
     */
    public static double grain(double x, double z) {
        double value = noise(x, z, 4) * 0.8
                + noise(x, z, 8) * 0.2;
        return Math.clamp((value - 0.5) * 1.8 + 0.5, 0.001, 0.999);
    }

    public static boolean[][] mask(long key) {
        int[] neighbors = unpack(key);
        int originX = (int) (key >> 27) & 7;
        int originZ = (int) (key >> 30) & 7;
        boolean[][] dirt = new boolean[SIZE][SIZE];
        for (int z = 0; z < SIZE; z++) {
            for (int x = 0; x < SIZE; x++) {
                double amount = coverage(neighbors, (x + 0.5) / SIZE, (z + 0.5) / SIZE);
                dirt[z][x] = amount > grain(originX * SIZE + x + 0.5, originZ * SIZE + z + 0.5);
            }
        }
        return dirt;
    }

    /**
     * Greedy row-major merge: each unused cell grows right over unused cells of its material, then
     * down while the whole width still matches. Every cell lands in exactly one rectangle, and an
     * all-false mask yields Rect(0, 0, 16, 16, false).
     */
    public static List<Rect> rectangles(boolean[][] dirt) {
        boolean[][] used = new boolean[SIZE][SIZE];
        List<Rect> result = new ArrayList<>();
        for (int z = 0; z < SIZE; z++) {
            for (int x = 0; x < SIZE; x++) {
                if (used[z][x]) {
                    continue;
                }
                boolean material = dirt[z][x];
                int width = 1;
                int depth = 1;
                // Cells to the right may already belong to a rectangle grown down from an earlier
                // row.
                while (x + width < SIZE && !used[z][x + width] && dirt[z][x + width] == material) {
                    width++;
                }
                expand:
                while (z + depth < SIZE) {
                    for (int check = 0; check < width; check++) {
                        if (used[z + depth][x + check] || dirt[z + depth][x + check] != material) {
                            break expand;
                        }
                    }
                    depth++;
                }
                for (int clearZ = 0; clearZ < depth; clearZ++) {
                    for (int clearX = 0; clearX < width; clearX++) {
                        used[z + clearZ][x + clearX] = true;
                    }
                }
                result.add(new Rect(x, z, width, depth, material));
            }
        }
        return List.copyOf(result);
    }

    private TrailBlend() {
    }
}
