package app.core;

import java.util.AbstractList;

/** Read-only list base: the mutators of AbstractList already throw. */
public abstract class ImmutableListBase extends AbstractList {

    /** Copies the elements to the start of dst and returns how many were copied. */
    public int copyIntoArray(Object[] dst) {
        int size = size();
        for (int i = 0; i < size; i++) {
            dst[i] = get(i);
        }
        return size;
    }
}
