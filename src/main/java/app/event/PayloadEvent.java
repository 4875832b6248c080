/*
 * Event carrying a byte array payload and a priority list, compared by the array's contents and by
 * the priority's own equals.
 */
package app.event;

import app.core.ImmutableListBase;

public final class PayloadEvent extends Event{
    public final byte[] payload;
    public final ImmutableListBase priority;

    public PayloadEvent(Object obj, ImmutableListBase immutableListBase) {
        if (obj == null) {
            throw new NullPointerException("Null payload");
        }
        // The payload must be a byte array; any other type fails the cast with ClassCastException.
        // The array is stored as given.
        this.payload = (byte[])obj;
        this.priority = immutableListBase;
    }
    @Override
    public final boolean equals(Object obj) {
        boolean equals_object;
        if (obj == this) {
            return true;
        }
        if (obj instanceof PayloadEvent) {
            PayloadEvent type=(PayloadEvent)(Event) obj;
            equals_object = java.util.Arrays.equals(this.payload, type.payload);
            if (!equals_object || !this.priority.equals(type.priority)) {
                return false;
            }
            return true;
        }
        return false;
    }
    @Override
    public final int hashCode() {
        // Arrays.hashCode hashes the array's contents, matching the Arrays.equals used in equals,
        // so events with equal bytes hash alike.
        return ((1000003 * 1000003 ^ java.util.Arrays.hashCode(this.payload)) * 1000003) ^ this.priority.hashCode();
    }
    @Override
    public final String toString() {
        // Concatenating the array prints its identity string, not its bytes.
        return "Event{code=null, payload=" + this.payload + ", priority=" + this.priority + "}";
    }
}
