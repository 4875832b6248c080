/*
 * Clamps floats by delegating to Kotlin's coerce functions.
 */
package app.core;

import kotlin.ranges.RangesKt;

/**
 * Float clamping from kotlin.ranges.
 */
public final class FloatMath {
    private FloatMath() {
    }

    /**
     * Returns min below the range and max above it. Kotlin's coerceIn throws if min exceeds max.
     */
    public static float clamp(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static float atLeast(float value, float min) {
        return RangesKt.coerceAtLeast(value, min);
    }
}
