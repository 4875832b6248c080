package d1;

import kotlin.Unit;

/**
 * The value returned by functions that return nothing (kotlin.Unit).
 */
public final class h_2 {
    public static final Unit c = Unit.INSTANCE;

    private h_2() {
    }
}
