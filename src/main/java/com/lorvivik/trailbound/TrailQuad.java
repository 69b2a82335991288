/*
 * Builds a smaller copy of a block model's top face, limited to a rectangle given in 1/16-block
 * units. crop accepts only flat, axis-aligned quads lying at y = 1. It moves each corner onto the
 * clipped rectangle and re-derives that corner's UV and packed color from an affine fit over
 * corners 0, 1 and 3. Any quad it can't handle yields null.
 */
package com.lorvivik.trailbound;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;

public final class TrailQuad {
    private TrailQuad() {}

    // Clips an upward-facing quad to the given patch, interpolating UVs and vertex colors.
    public static BakedQuad crop(BakedQuad q, TrailBlend.Rect patch, int tintOffset, float shade) {
        int[] v = q.getVertices();
        // Ints per vertex; at least 6 are needed because x, y, z sit at offsets 0..2, the packed
        // color at 3 and U, V at 4..5 of each vertex.
        int stride = v.length / 4;
        if (stride < 6 || q.getDirection() != Direction.UP) return null;

        float minX = 1, maxX = 0, minZ = 1, maxZ = 0;
        for (int i = 0; i < 4; i++) {
            int o = i * stride;
            float x = Float.intBitsToFloat(v[o]);
            float y = Float.intBitsToFloat(v[o + 1]);
            float z = Float.intBitsToFloat(v[o + 2]);
            if (Math.abs(y - 1) > 0.0001f) return null;
            minX = Math.min(minX, x); maxX = Math.max(maxX, x);
            minZ = Math.min(minZ, z); maxZ = Math.max(maxZ, z);
        }

        float x0 = Math.max(minX, patch.x() / 16f), x1 = Math.min(maxX, (patch.x() + patch.width()) / 16f);
        float z0 = Math.max(minZ, patch.z() / 16f), z1 = Math.min(maxZ, (patch.z() + patch.depth()) / 16f);
        // No overlap between the quad's extent and the patch leaves nothing to draw.
        if (x1 - x0 < 0.00001f || z1 - z0 < 0.00001f) return null;

        float ox = Float.intBitsToFloat(v[0]), oz = Float.intBitsToFloat(v[2]);
        float ax = Float.intBitsToFloat(v[stride]) - ox, az = Float.intBitsToFloat(v[stride + 2]) - oz;
        float bx = Float.intBitsToFloat(v[stride * 3]) - ox, bz = Float.intBitsToFloat(v[stride * 3 + 2]) - oz;
        // s and t below solve corner = v0 + s*(v1 - v0) + t*(v3 - v0); a near-zero determinant
        // means the edges are parallel and the quad is degenerate.
        float det = ax * bz - az * bx;
        if (Math.abs(det) < 0.000001f) return null;

        for (int i = 0; i < 4; i++) {
            float x = Float.intBitsToFloat(v[i * stride]);
            float z = Float.intBitsToFloat(v[i * stride + 2]);
            // Every corner must sit on the min or max of both x and z, which limits crop to
            // axis-aligned rectangles where snapping corners to the clipped edges is exact.
            if (Math.min(Math.abs(x - minX), Math.abs(x - maxX)) > 0.0001f
                    || Math.min(Math.abs(z - minZ), Math.abs(z - maxZ)) > 0.0001f) return null;
        }

        int[] out = v.clone();
        for (int i = 0; i < 4; i++) {
            int o = i * stride;
            // A corner on the high side of the midpoint takes the clipped high edge, otherwise the
            // low one.
            float nx = Float.intBitsToFloat(v[o]) > (minX + maxX) * 0.5f ? x1 : x0;
            float nz = Float.intBitsToFloat(v[o + 2]) > (minZ + maxZ) * 0.5f ? z1 : z0;
            // With v0 at (0,0), v1 at (1,0) and v3 at (0,1), det is 1, and a corner moved to
            // (0.75, 0.25) gets s = 0.75 and t = 0.25, so its UV becomes uv0 + 0.75*(uv1 - uv0) +
            // 0.25*(uv3 - uv0).
            float s = ((nx - ox) * bz - (nz - oz) * bx) / det;
            float t = (ax * (nz - oz) - az * (nx - ox)) / det;
            out[o] = Float.floatToRawIntBits(nx);
            out[o + 2] = Float.floatToRawIntBits(nz);

            for (int f = 4; f <= 5; f++) {
                float p = Float.intBitsToFloat(v[f]);
                float a = Float.intBitsToFloat(v[stride + f]);
                float b = Float.intBitsToFloat(v[stride * 3 + f]);
                out[o + f] = Float.floatToRawIntBits(p + (a - p) * s + (b - p) * t);
            }

            int c = 0;
            for (int b = 0; b < 4; b++) {
                int shift = b * 8;
                float a = (v[3] >>> shift) & 0xFF;
                float m = (v[stride + 3] >>> shift) & 0xFF;
                float d = (v[stride * 3 + 3] >>> shift) & 0xFF;
                // Each byte of the color is interpolated the same way; the three low bytes are
                // also scaled by shade while the highest byte is not, and every result is clamped
                // to 0..255.
                int channel = Math.clamp(Math.round((a + (m - a) * s + (d - a) * t) * (b == 3 ? 1f : shade)), 0, 255);
                c |= channel << shift;
            }
            out[o + 3] = c;
        }

        // The clone keeps y and any further vertex ints unchanged; a tinted quad's tint index is
        // shifted by tintOffset, and an untinted one stays -1.
        return new BakedQuad(out, q.isTinted() ? q.getTintIndex() + tintOffset : -1, Direction.UP, q.getSprite(), q.isShade(), q.hasAmbientOcclusion());
    }
}
