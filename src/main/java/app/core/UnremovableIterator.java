/*
 * Base iterator whose remove always throws UnsupportedOperationException, whatever kind holds.
 * Concrete subclasses supply hasNext and next.
 */
package app.core;

import java.util.Iterator;

public abstract class UnremovableIterator implements Iterator {

    public UnremovableIterator(int kind) {
        this.kind = kind;
    }

    public final int kind;

    @Override
    public final void remove() {
        switch(kind) {
            case 0:
            default:
                throw new UnsupportedOperationException();
        }
    }

}
