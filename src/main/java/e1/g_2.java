package e1;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

/**
 * List helpers from kotlin.collections.
 */
public final class g_2 {
    private g_2() {
    }

    public static <T> T g(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static <T> T h(Iterable<? extends T> iterable) {
        return CollectionsKt.firstOrNull(iterable);
    }

    public static <T> T i(List<? extends T> list, int index) {
        return CollectionsKt.getOrNull(list, index);
    }

    /** joinToString with the given separator; mask 62 keeps the defaults for the other arguments. */
    public static String j(Iterable<?> iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, kotlin.jvm.functions.Function1 transform, int mask) {
        return CollectionsKt.joinToString(iterable, separator, (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix, -1, "...", (mask & 32) != 0 ? null : transform);
    }

    public static <T> List<T> m(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }

    /** Pairs of the elements at the same index, as long as the shorter one. */
    public static ArrayList<Pair> zip(Iterable<?> first, Iterable<?> second) {
        return new ArrayList<>(CollectionsKt.zip(first, second));
    }
}
