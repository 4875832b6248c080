package app.core;

import java.util.AbstractCollection;

/** Read-only collection base: add and remove throw, as in AbstractCollection. */
public abstract class ImmutableCollectionBase extends AbstractCollection {

    /** Copies the elements to the start of dst and returns how many were copied. */
    public abstract int copyIntoArray(Object[] dst);
}
