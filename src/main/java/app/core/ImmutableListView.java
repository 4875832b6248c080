/*
 * Exposes a map's values as a collection: iteration and array copying go to the
 * ImmutableArraySlice, contains looks the argument up in the map, and size comes from the map.
 */
package app.core;

import java.util.Iterator;

public final class ImmutableListView extends ImmutableCollectionBase {

    public final transient ImmutableMapBase map;
    public final transient ImmutableArraySlice values;

    public ImmutableListView(ImmutableMapBase map, ImmutableArraySlice values) {
        this.map = map;
        this.values = values;
    }

    @Override
    public final int copyIntoArray(Object[] dst) {
        return this.values.copyIntoArray(dst);
    }

    @Override
    public final boolean contains(Object o) {
        return this.map.get(o) != null;
    }

    @Override
    public final Iterator iterator() {
        return this.values.listIterator(0);
    }

    @Override
    public final int size() {
        // The map must be an ArrayBackedMap, or this cast throws.
        return ((ArrayBackedMap) this.map).entryCount;
    }
}
