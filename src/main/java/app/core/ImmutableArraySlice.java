/*
 * Presents a read-only list over every second slot of a shared Object array. get checks the index
 * against length and rejects a null slot with NullPointerException instead of returning it.
 */
package app.core;

public final class ImmutableArraySlice extends ImmutableListBase {

    public final transient Object[] elements;
    public final transient int offset;
    public final transient int length;

    public ImmutableArraySlice(Object[] elements, int offset, int length) {
        this.elements = elements;
        this.offset = offset;
        this.length = length;
    }

    // Elements sit at every second slot starting at the offset.
    @Override
    public final Object get(int index) {
        IndexChecker.checkIndex(
                index,
                this.length);
        // For example, offset 1 and index 2 read slot 5.
        int offsetIndex = index + index;
        Object value = this.elements[offsetIndex + this.offset];
        java.util.Objects.requireNonNull(value);
        return value;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
