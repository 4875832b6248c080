/*
 * Value type wrapping a non-null name, compared and hashed by that name alone.
 */
package app.event;

public final class Encoding{
    public final String name;

    public Encoding(String str) {
        if (str == null) {
            // A null name is rejected here so that equals and hashCode can use the name without
            // checks.
            throw new NullPointerException("name is null");
        }
        this.name = str;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equals_object;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        Encoding type=(Encoding)(Encoding) obj;
        equals_object = this.name.equals(type.name);
        if (equals_object) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // XOR with a fixed constant keeps the hash consistent with equals, because equal names
        // always give equal results.
        return this.name.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return "Encoding{name=\"" + this.name + "\"}";
    }
}
