/*
 * Holds a static scanned-items list and a revision counter, both volatile for reads across
 * threads.
 */
package app.camera;

import kotlin.collections.CollectionsKt;

public abstract class ScanState {
    public static volatile java.util.List items = CollectionsKt.emptyList();
    public static volatile int revision;
}
