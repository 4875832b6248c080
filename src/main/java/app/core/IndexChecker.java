package app.core;

import java.util.Objects;

public final class IndexChecker {

    /** Returns index, or throws IndexOutOfBoundsException unless 0 <= index < size. */
    public static int checkIndex(int index, int size) {
        return Objects.checkIndex(index, size);
    }
}
