/*
 * Checks PayloadEvent equality. Two events with equal bytes and the same priority list are equal
 * and have equal hash codes, while different bytes or an event of another class are not equal.
 */
package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import app.core.ImmutableListBase;
import org.junit.Test;

/** PayloadEvent's equality: by payload content and priority, and false for other events. */
public class PayloadEventTest {
    /**
     * A one-entry list stub shared by every event here, so only the payload bytes differ between
     * them.
     */
    private static final ImmutableListBase PRIORITY = new ImmutableListBase() {
        @Override public Object get(int index) { return "high"; }
        @Override public int size() { return 1; }
    };

    @Test
    public void equalsComparesPayloadBytesAndRejectsOtherEvents() {
        PayloadEvent a = new PayloadEvent(new byte[] {1, 2, 3}, PRIORITY);
        PayloadEvent b = new PayloadEvent(new byte[] {1, 2, 3}, PRIORITY);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new PayloadEvent(new byte[] {1, 2, 4}, PRIORITY));
        // An anonymous Event with no fields is still not equal to a PayloadEvent.
        assertNotEquals(a, new Event() { });
    }
}
