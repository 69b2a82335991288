/*
 * Builds one cairn VoxelShape at class load by unioning twelve boxes given in sixteenth-of-a-block
 * units.
 */
package com.lorvivik.trailbound;

import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class CairnShape {
    /**
     * Each row is minX, minY, minZ, maxX, maxY, maxZ in pixels; the first box spans 3 to 13 on x
     * and 0 to 4 on y.
     */
    public static final float[][] BOXES = {
        {3f,0f,3.50f,13f,4f,12.50f},{3.75f,3f,5f,10.75f,7f,11f},
        {9.92f,3.50f,5.25f,11f,6.50f,10.25f},{4f,5.75f,4f,10f,9.75f,10f},
        {3.50f,5.67f,3.92f,4.50f,7.75f,7f},{5.75f,8.50f,4.50f,9.75f,12.50f,11.50f},
        {5.25f,11.50f,5.50f,10.25f,14.50f,10.50f},{6.50f,14f,6.50f,9.50f,16f,9.50f},
        {3.25f,3.25f,5.50f,5.25f,4.25f,7.50f},{4.42f,5.50f,3.75f,9.50f,6.50f,4.75f},
        {6f,8.42f,9.50f,9f,9.50f,11.58f},{4.75f,11.25f,5.75f,6.75f,12.25f,9.75f},
    };
    public static final VoxelShape SHAPE = create();

    private static VoxelShape create() {
        VoxelShape shape = Shapes.empty();
        for (float[] b : BOXES) {
            shape = Shapes.or(shape, Shapes.box(b[0] / 16f, b[1] / 16f, b[2] / 16f,
                    b[3] / 16f, b[4] / 16f, b[5] / 16f));
        }
        // optimize merges the unioned boxes into a simpler shape before it is stored.
        return shape.optimize();
    }

    private CairnShape() {
    }
}
