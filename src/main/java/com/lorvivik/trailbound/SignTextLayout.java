package com.lorvivik.trailbound;

import java.util.List;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

/** Finds the largest font scale at which wrapped text fits one sign text slot. */
public final class SignTextLayout {
    public record Layout<T>(List<T> lines, float scale) {
        public Layout { lines = List.copyOf(lines); }
    }

    /**
     * Halves the scale from {@code maxScale} until the text fits, at most 28 times, then bisects
     * between that scale and {@code maxScale}, rewrapping the text at each step. Text that fits at
     * no scale, such as more forced line breaks than {@code maxLines}, keeps the smallest scale tried.
     */
    public static <T> Layout<T> fit(float maxScale, float slotWidth, float slotHeight,
                                    int maxLines, int lineHeight,
                                    IntFunction<List<T>> wrap, ToIntFunction<T> width) {
        float low = maxScale;
        Layout<T> fallback = layout(low, slotWidth, wrap);
        if (fits(fallback, slotWidth, slotHeight, maxLines, lineHeight, width)) return fallback;
        for (int i = 0; i < 28; i++) {
            low *= 0.5f;
            fallback = layout(low, slotWidth, wrap);
            if (fits(fallback, slotWidth, slotHeight, maxLines, lineHeight, width)) {
                break;
            }
        }

        float fitted = low, high = maxScale;
        // Bisection refines the scale, rewrapping the text at every midpoint.
        for (int i = 0; i < 28; i++) {
            float mid = (fitted + high) * 0.5f;
            Layout<T> candidate = layout(mid, slotWidth, wrap);
            if (fits(candidate, slotWidth, slotHeight, maxLines, lineHeight, width)) {
                fitted = mid;
                fallback = candidate;
            } else {
                high = mid;
            }
        }
        return fallback;
    }

    private static <T> Layout<T> layout(float scale, float slotWidth, IntFunction<List<T>> wrap) {
        return new Layout<>(wrap.apply(Math.max(1, (int) (slotWidth / scale) - 2)), scale);
    }

    private static <T> boolean fits(Layout<T> layout, float slotWidth, float slotHeight,
                                    int maxLines, int lineHeight, ToIntFunction<T> width) {
        if (layout.lines.size() > maxLines
                || (layout.lines.size() * lineHeight + 2) * layout.scale > slotHeight) return false;
        for (T line : layout.lines) {
            if ((width.applyAsInt(line) + 2) * layout.scale > slotWidth) return false;
        }
        return true;
    }

    private SignTextLayout() {}
}
