/*
 * Defines the five blaze patterns as small rectangles in pixel units, placed relative to a center
 * line and a top edge. They are indexed 0 to 4 in the same order as both name arrays.
 */
package com.lorvivik.trailbound;

public final class BlazePatterns {
    public record Mark(int x, int y, int width, int height) {}

    public static final String[] NAMES = {"Continue", "Turn left", "Turn right", "Trail start", "Trail end"};
    public static final String[] SHORT_NAMES = {"Straight", "Left", "Right", "Start", "End"};
    private static final Mark[][] MARKS = {
            {new Mark(-1, 5, 2, 6)},
            {new Mark(-3, 4, 2, 3), new Mark(-1, 8, 2, 3)},
            {new Mark( 1, 4, 2, 3), new Mark(-1, 8, 2, 3)},
            {new Mark(-3, 4, 2, 3), new Mark( 1, 4, 2, 3), new Mark(-1, 8, 2, 3)},
            {new Mark(-1, 4, 2, 3), new Mark(-3, 8, 2, 3), new Mark( 1, 8, 2, 3)}
    };

    public static Mark[] marks(int pattern) {
        // Out-of-range indices are clamped rather than thrown, so -2 gives the straight pattern
        // and 7 gives the end pattern.
        return MARKS[Math.clamp(pattern, 0, 4)];
    }

    private BlazePatterns() {}
}
