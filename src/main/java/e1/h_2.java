package e1;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * List helpers from kotlin.collections.
 */
public final class h_2 {
    private h_2() {
    }

    public static int b(List<?> list) {
        return CollectionsKt.getLastIndex(list);
    }

    @SafeVarargs
    public static <T> List<T> c(T... elements) {
        return CollectionsKt.listOf(elements);
    }
}
