// Stand-in for Minecraft 1.21.1: a block shape held as a list of boxes in block space.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import net.minecraft.world.phys.AABB;

/**
 * Keeps plain boxes with no voxel grid, unlike Minecraft's abstract VoxelShape, which is built on
 * a DiscreteVoxelShape.
 */
public final class VoxelShape {
    final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public boolean isEmpty() { return boxes.isEmpty(); }

    /**
     * Gives the boxes as stored, so the overlaps and splits left by Shapes.or remain, where
     * Minecraft derives the boxes from its grid.
     */
    public List<AABB> toAabbs() { return boxes; }

    public AABB bounds() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        double[] b = {1e9, 1e9, 1e9, -1e9, -1e9, -1e9};
        for (AABB a : boxes) {
            b[0] = Math.min(b[0], a.minX); b[1] = Math.min(b[1], a.minY); b[2] = Math.min(b[2], a.minZ);
            b[3] = Math.max(b[3], a.maxX); b[4] = Math.max(b[4], a.maxY); b[5] = Math.max(b[5], a.maxZ);
        }
        return new AABB(b[0], b[1], b[2], b[3], b[4], b[5]);
    }

    public VoxelShape move(double x, double y, double z) { return new VoxelShape(boxes.stream().map(b -> b.move(x, y, z)).toList()); }

    /** Drops boxes inside others and joins pairs that together form one box, until nothing changes. */
    public VoxelShape optimize() {
        List<AABB> l = new ArrayList<>(boxes);
        for (boolean changed = true; changed; ) {
            changed = false;
            search:
            for (int i = 0; i < l.size(); i++)
                for (int j = 0; j < l.size(); j++) {
                    if (i == j) continue;
                    AABB a = l.get(i), b = l.get(j), m = merge(a, b);
                    if (m != null) { l.set(i, m); l.remove(j); changed = true; break search; }
                }
        }
        return new VoxelShape(l);
    }

    private static AABB merge(AABB a, AABB b) {
        if (a.minX <= b.minX && a.minY <= b.minY && a.minZ <= b.minZ && a.maxX >= b.maxX && a.maxY >= b.maxY && a.maxZ >= b.maxZ) return a;
        boolean x = a.minX == b.minX && a.maxX == b.maxX, y = a.minY == b.minY && a.maxY == b.maxY, z = a.minZ == b.minZ && a.maxZ == b.maxZ;
        boolean join = x && y && a.minZ <= b.maxZ && b.minZ <= a.maxZ || x && z && a.minY <= b.maxY && b.minY <= a.maxY
                || y && z && a.minX <= b.maxX && b.minX <= a.maxX;
        return join ? new AABB(Math.min(a.minX, b.minX), Math.min(a.minY, b.minY), Math.min(a.minZ, b.minZ),
                Math.max(a.maxX, b.maxX), Math.max(a.maxY, b.maxY), Math.max(a.maxZ, b.maxZ)) : null;
    }

    /** Stand-in helper: true when the union of the boxes fills the whole region. */
    public boolean covers(AABB r) {
        TreeSet<Double> xs = cuts(r.minX, r.maxX, 0), ys = cuts(r.minY, r.maxY, 1), zs = cuts(r.minZ, r.maxZ, 2);
        for (double x0 : xs) { Double x1 = xs.higher(x0); if (x1 == null) break;
            for (double y0 : ys) { Double y1 = ys.higher(y0); if (y1 == null) break;
                for (double z0 : zs) { Double z1 = zs.higher(z0); if (z1 == null) break;
                    double cx = (x0 + x1) / 2, cy = (y0 + y1) / 2, cz = (z0 + z1) / 2;
                    if (boxes.stream().noneMatch(b -> b.contains(cx, cy, cz))) return false;
                } } }
        return true;
    }

    private TreeSet<Double> cuts(double lo, double hi, int axis) {
        TreeSet<Double> s = new TreeSet<>(List.of(lo, hi));
        for (AABB b : boxes) for (double v : axis == 0 ? new double[] {b.minX, b.maxX} : axis == 1 ? new double[] {b.minY, b.maxY} : new double[] {b.minZ, b.maxZ})
            if (v > lo && v < hi) s.add(v);
        return s;
    }

    @Override public String toString() { return "VoxelShape" + boxes; }
}
