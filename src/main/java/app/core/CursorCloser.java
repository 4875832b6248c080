package app.core;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/**
 * Closes a resource after a failure without hiding the failure (kotlin.io closeFinally).
 */
public final class CursorCloser {
    private CursorCloser() {
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    public static void a(Closeable closeable, Throwable cause) {
        closeFinally(closeable, cause);
    }
}
