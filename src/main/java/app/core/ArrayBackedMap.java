/*
 * Looks up values in a flat array where entry i keeps its key at index 2i and its value at 2i+1.
 */
package app.core;

/** Read-only map over one array holding key, value, key, value, ... */
public final class ArrayBackedMap extends ImmutableMapBase {

    public final transient Object[] alternatingKeysAndValues;
    public final transient int entryCount;

    public ArrayBackedMap(Object[] alternatingKeysAndValues, int entryCount) {
        this.alternatingKeysAndValues = alternatingKeysAndValues;
        this.entryCount = entryCount;
    }

    @Override
    public Object get(Object key) {
        // Scans the first entryCount pairs in order. With keys "a","b" and key "b", i=1 checks
        // index 2 and returns index 3. A miss returns null, and each stored key must be non-null
        // because equals is called on it.
        for (int i = 0; i < entryCount; i++) {
            if (alternatingKeysAndValues[2 * i].equals(key)) {
                return alternatingKeysAndValues[2 * i + 1];
            }
        }
        return null;
    }
}
