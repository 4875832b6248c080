package F0;

import kotlin.ranges.RangesKt;

/**
 * Clamping helpers from kotlin.ranges (coerceIn).
 */
public final class H4 {
    private H4() {
    }

    public static float b(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static int c(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }
}
