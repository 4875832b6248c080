/*
 * A gallery list row that marks the start of a day group. It carries the text shown plus a key,
 * and two headers are equal only when both fields match.
 */
package app.camera;

import kotlin.jvm.internal.Intrinsics;

public final class HeaderItem extends GalleryRow {
    public final String dayKey;

    public final String label;

    public HeaderItem(String label, String dayKey) {
        this.label = label;
        this.dayKey = dayKey;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HeaderItem)) {
            return false;
        }
        HeaderItem header = (HeaderItem) obj;
        if (!Intrinsics.areEqual(this.label, header.label) || !Intrinsics.areEqual(this.dayKey, header.dayKey)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Combines dayKey and label with the multiplier 31; both must be non-null, because the
        // constructor does not check them and hashCode would throw.
        return this.dayKey.hashCode() + (this.label.hashCode() * 31);
    }

    public final String toString() {
        return "Header(label=" + this.label + ", dayKey=" + this.dayKey + ")";
    }
}
