/*
 * Holds board measurements in 1/16-block units, with helpers for a row's centre height, a
 * direction's yaw in degrees and a board tip's offset.
 */
package com.lorvivik.trailbound;

/** Shared waypost board measurements. */
public final class WaypostGeometry {
  public static final float POST_HALF_WIDTH = 2.0F;
  public static final float LABEL_CENTER = 7.0F;
  public static final float LABEL_WIDTH = 68.0F;
  public static final float LABEL_HEIGHT = 22.0F;
  public static final float MIN_X = -2.0F;
  public static final float SHOULDER_X = 12.0F;
  public static final float TIP_X = 14.0F;
  public static final float HALF_HEIGHT = 1.5F;
  public static final float HALF_DEPTH = 0.5F;

  private WaypostGeometry() {}

  public static float height(int row) {
    // Row 0 is centred at 14.5, and each lower row sits 4 below the one above.
    return 14.5F - row * 4.0F;
  }

  public static float yaw(int direction) {
    return 90.0F - direction * 45.0F;
  }

  public static double[] tip(int direction) {
    double radians = Math.toRadians(yaw(direction));
    double cosine = Math.cos(radians);
    double sine = Math.sin(radians);
    // The offset is in block units: direction 0 has yaw 90, which gives (0, -0.875).
    return new double[] {TIP_X * cosine / 16.0D, -TIP_X * sine / 16.0D};
  }
}
