/*
 * Rescales the U and V of each of a quad's four vertices from a source sprite rectangle into a
 * target one. It works on a clone of the packed vertex ints, so the caller's array stays
 * unchanged.
 */
package com.lorvivik.trailbound;

/**
 * Maps baked item-quad UVs from one texture rectangle into another.
 */
public final class WaypostItemUv {
    public static int[] remap(int[] source, float sourceU0, float sourceU1, float sourceV0, float sourceV1,
                              float targetU0, float targetU1, float targetV0, float targetV1) {
        int[] output = source.clone();
        int stride = output.length / 4;
        for (int vertex = 0; vertex < 4; vertex++) {
            int offset = vertex * stride;
            // The array is split into four equal strides, with U and V stored as float bits at
            // offsets 4 and 5. E.g. u 0.25 in source 0.2..0.3 becomes 0.5, the target's midpoint.
            float u = (Float.intBitsToFloat(output[offset + 4]) - sourceU0) / (sourceU1 - sourceU0);
            float v = (Float.intBitsToFloat(output[offset + 5]) - sourceV0) / (sourceV1 - sourceV0);
            output[offset + 4] = Float.floatToRawIntBits(targetU0 + u * (targetU1 - targetU0));
            output[offset + 5] = Float.floatToRawIntBits(targetV0 + v * (targetV1 - targetV0));
        }
        return output;
    }

    private WaypostItemUv() {
    }
}
