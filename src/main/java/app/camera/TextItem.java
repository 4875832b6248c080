/*
 * Holds a plain-text QR payload whose equality, hash code and string form depend only on raw.
 * equals tolerates a null raw, but hashCode calls raw.hashCode(), so raw must be non-null there.
 */
package app.camera;

import java.util.Objects;

public final class TextItem extends QrPayload {
    public final String raw;

    public TextItem(String raw) {
        super();
        this.raw = raw;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TextItem)) {
            return false;
        }
        TextItem other = (TextItem) o;
        return Objects.equals(raw, other.raw);
    }

    @Override
    public final int hashCode() {
        return raw.hashCode();
    }

    @Override
    public final String toString() {
        return "Text(raw=" + raw + ")";
    }
}
