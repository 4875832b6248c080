package e1;

import java.util.List;

import kotlin.collections.ArraysKt;

/**
 * Array helpers from kotlin.collections.
 */
public final class f {
    private f() {
    }

    /** The non-null elements of the array, in order. */
    public static <T> List<T> f(T[] array) {
        return ArraysKt.filterNotNull(array);
    }
}
