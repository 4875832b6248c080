/*
 * A QrPayload for a Wi-Fi network read from a code: the trimmed raw text, SSID, password,
 * encryption kind, hidden flag and a raw type string. Equality compares all six fields.
 */
package app.camera;

import kotlin.jvm.internal.Intrinsics;

public final class WifiItem extends QrPayload {
    public final EncryptionType encryption;
    public final boolean hidden;

    public final String password;

    public final String raw;

    public final String ssid;
    public final String typeRaw;

    /**
     * Only raw and typeRaw are checked for null here, yet hashCode calls hashCode on ssid,
     * password and encryption. Callers must therefore pass non-null values for those too.
     * BarcodeHandler passes an empty password and an empty typeRaw when none is known.
     */
    public WifiItem(String raw, String ssid, String password, EncryptionType encryption, boolean hidden, String typeRaw) {
        Intrinsics.checkNotNullParameter(raw, "raw");
        Intrinsics.checkNotNullParameter(typeRaw, "typeRaw");
        this.raw = raw;
        this.ssid = ssid;
        this.password = password;
        this.encryption = encryption;
        this.hidden = hidden;
        this.typeRaw = typeRaw;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WifiItem)) {
            return false;
        }
        WifiItem wifiItem = (WifiItem) obj;
        if (!Intrinsics.areEqual(this.raw, wifiItem.raw) || !Intrinsics.areEqual(this.ssid, wifiItem.ssid) || !Intrinsics.areEqual(this.password, wifiItem.password) || this.encryption != wifiItem.encryption || this.hidden != wifiItem.hidden || !Intrinsics.areEqual(this.typeRaw, wifiItem.typeRaw)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.typeRaw.hashCode() + ((Boolean.hashCode(this.hidden) + ((this.encryption.hashCode() + ((this.password.hashCode() + ((this.ssid.hashCode() + (this.raw.hashCode() * 31)) * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "Wifi(raw=" + this.raw + ", ssid=" + this.ssid + ", password=" + this.password + ", encryption=" + this.encryption + ", hidden=" + this.hidden + ", typeRaw=" + this.typeRaw + ")";
    }
}
