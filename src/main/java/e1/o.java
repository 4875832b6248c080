package e1;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * The shared empty list (kotlin emptyList()).
 */
public final class o {
    public static final List a = CollectionsKt.emptyList();

    private o() {
    }
}
