/*
 * Holds a URL QR payload, keeping the scanned raw text beside url. Two items are equal only when
 * both fields match, and hashCode needs both to be non-null.
 */
package app.camera;

import java.util.Objects;

public final class UrlItem extends QrPayload {
    public final String raw;
    public final String url;

    public UrlItem(String raw, String url) {
        super();
        this.raw = raw;
        this.url = url;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UrlItem)) {
            return false;
        }
        UrlItem other = (UrlItem) o;
        if (!Objects.equals(raw, other.raw)) {
            return false;
        }
        return Objects.equals(url, other.url);
    }

    @Override
    public final int hashCode() {
        // Combined as 31 times raw's hash plus url's hash; e.g. hashes 2 and 5 give 31*2+5 = 67.
        int i = raw.hashCode() * 31;
        return url.hashCode() + i;
    }

    @Override
    public final String toString() {
        return "Url(raw=" + raw + ", url=" + url + ")";
    }
}
