/*
 * Reads and writes camera and viewer settings in one private SharedPreferences file, mapping each
 * enum or number to a stored string or int. Getters fall back to a default when the key is missing
 * or holds an unknown value. Several setters coerce their input to the same allowed set, so a read
 * after a write returns the coerced value. Writes use apply, which updates the in-memory values at
 * once and saves to disk in the background. saveQrHash keeps a bounded set of strings under
 * "saved_qr_hashes".
 */
package app.camera;

import app.core.PreferenceKeys;

import app.collections.EmptyStringSet;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.video.Quality;

import java.util.LinkedHashSet;
import java.util.Set;

// Thin helper over the app's SharedPreferences file "lanratra".
public final class AppPreferences {
    /**
     * Default zoom factors for the four preset slots, indexed 0 to 3 by getZoomPreset.
     */
    public static final float[] ZOOM_PRESETS = {1.0F, 2.0F, 4.0F, 8.0F};
    public final SharedPreferences prefs;

    public AppPreferences(AppCompatActivity activity) {
        SharedPreferences sp = activity.getSharedPreferences("lanratra", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sp, "getSharedPreferences(...)");
        this.prefs = sp;
    }

    public final LensFacing getCameraFacing() {
        // Only the exact string "front" selects FRONT; a missing key or any other value gives
        // BACK.
        return Intrinsics.areEqual(this.prefs.getString("camera", "back"), "front") ? LensFacing.FRONT : LensFacing.BACK;
    }

    public final void setCameraFacing(LensFacing value) {
        this.prefs.edit().putString("camera", value == LensFacing.FRONT ? "front" : "back").apply();
    }

    public final MediaType getMode() {
        // Only "photo" selects PHOTO; anything else, including the default "video", gives VIDEO.
        return Intrinsics.areEqual(this.prefs.getString("mode", "video"), "photo") ? MediaType.PHOTO : MediaType.VIDEO;
    }

    public final void setMode(MediaType value) {
        this.prefs.edit().putString("mode", value == MediaType.PHOTO ? "photo" : "video").apply();
    }

    public final void setCapturePriority(CapturePriority value) {
        // Any value other than BEST is stored as "fast".
        this.prefs.edit().putString("capture_priority", value == CapturePriority.BEST ? "best" : "fast").apply();
    }

    public final boolean getShowSystemNav() {
        return this.prefs.getBoolean("show_system_nav", true);
    }

    public final int getViewerFadeSec() {
        int i = this.prefs.getInt("viewer_fade_sec", 0);
        // Values other than 0, 2, 3 and 5 read as 0; for example, a stored 4 returns 0.
        return CollectionsKt.listOf(0, 2, 3, 5).contains(i) ? i : 0;
    }

    public final void setViewerFadeSec(int value) {
        // The same allowed list is applied on write, so setViewerFadeSec(4) stores 0.
        int n = CollectionsKt.listOf(0, 2, 3, 5).contains(value) ? value : 0;
        this.prefs.edit().putInt("viewer_fade_sec", n).apply();
    }

    public final Quality getQuality() {
        Quality q;
        String string = this.prefs.getString("quality", "1080");
        if (string != null) {
            // The switch on hashCode only narrows the choice. Each case still compares the full
            // string, and a string that does not match breaks out to the checks below.
            switch (string.hashCode()) {
                case 1719: {
                    if (!string.equals("4k")) {
                        break;
                    }
                    q = Quality.UHD;
                    Intrinsics.checkNotNullExpressionValue(q, "UHD");
                    return q;
                }
                case 54453: {
                    if (!string.equals("720")) {
                        break;
                    }
                    q = Quality.HD;
                    Intrinsics.checkNotNullExpressionValue(q, "HD");
                    return q;
                }
                case 1538361: {
                    break;
                }
            }

            // "2160" is also read as UHD, although setQuality writes "4k" for UHD.
            if (string.equals("2160")) {
                q = Quality.UHD;
                Intrinsics.checkNotNullExpressionValue(q, "UHD");
                return q;
            }
        }

        // A null value, "1080" or any unrecognised string falls back to FHD.
        q = Quality.FHD;
        Intrinsics.checkNotNullExpressionValue(q, "FHD");
        return q;
    }

    public final void setQuality(Quality value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Any Quality other than HD and UHD, such as Quality.SD, is stored as "1080" and so reads
        // back as FHD.
        this.prefs.edit().putString("quality", value.equals(Quality.HD) ? "720":value.equals(Quality.UHD) ? "4k" : "1080").apply();
    }

    public final String getQualityLabel() {
        Quality q = this.getQuality();
        // The label is derived from getQuality, so it always names the quality getQuality returns.
        return q.equals(Quality.HD) ? "720p" : q.equals(Quality.UHD) ? "4K" : "1080p";
    }

    public final SaveLocation getSaveLocation() {
        String string = this.prefs.getString("save_location", "lanratra");
        // Only "standard" and "custom" map to their own locations; null or any other string falls
        // through to the return below.
        if (string != null) { switch (string) {
            case "standard": {
                return SaveLocation.STANDARD_GALLERY;
            }
            case "custom": {
                return SaveLocation.CUSTOM;
            }
        } }
        return SaveLocation.LANRATRA_FOLDER;
    }

    public final void setSaveLocation(SaveLocation value) {
        String str2;
        SharedPreferences.Editor editor = this.prefs.edit();
        switch (value) {
            case LANRATRA_FOLDER: {
                str2 = "lanratra";
                break;
            }
            case STANDARD_GALLERY: {
                str2 = "standard";
                break;
            }
            case CUSTOM: {
                str2 = "custom";
                break;
            }
            default: throw new NoWhenBranchMatchedException();
        }
        editor.putString("save_location", str2).apply();
    }

    public final Uri getCustomSaveTreeUri() {
        String string = this.prefs.getString("custom_save_tree_uri", null);
        // A missing value, or a blank one, means there is no custom folder. An
        // exception from Uri.parse also yields null.
        if (string == null || StringsKt.isBlank(string)) {
            return null;
        } else {
            Uri uri;
            try { Uri uri2 = Uri.parse(string); uri = uri2; } catch (Exception exception) { uri = null; }
            return uri;
        }
    }

    public final void saveQrHash(String hash) {
        // An empty hash is ignored and nothing is written.
        if (hash.length() == 0) {
            return;
        }
        EmptyStringSet set = EmptyStringSet.INSTANCE;
        // The stored set is copied into a new LinkedHashSet before it is changed, because the set
        // returned by getStringSet must not be modified in place.
        Set<String> stringSet = this.prefs.getStringSet("saved_qr_hashes", set);
        LinkedHashSet<String> hashes = stringSet != null ? new LinkedHashSet<>(stringSet) : new LinkedHashSet<>();
        // A hash that is already present leaves the preferences unchanged.
        if (hashes.contains(hash)) {
            return;
        }
        hashes.add(hash);
        // Keep at most 200 hashes, dropping the oldest first.
        while (hashes.size() > 200) {
            // firstOrNull returns null only for an empty set, which cannot occur while the size
            // exceeds 200. Example: with 200 stored and one new hash added, the size is 201, one
            // entry is removed and 200 are written.
            String oldest = (String) CollectionsKt.firstOrNull(hashes);
            if (oldest == null) {
                break;
            }
            hashes.remove(oldest);
        }
        this.prefs.edit().putStringSet("saved_qr_hashes", hashes).apply();
    }

    public final int getViewerLandscapeFadeSec() {
        int i = this.prefs.getInt("viewer_landscape_fade_sec", 2);
        // Allowed values are 1, 2 and 3; a missing or other value reads as 2.
        return CollectionsKt.listOf(1, 2, 3).contains(i) ? i : 2;
    }

    public final void setViewerLandscapeFadeSec(int value) {
        int n = CollectionsKt.listOf(1, 2, 3).contains(value) ? value : 2;
        this.prefs.edit().putInt("viewer_landscape_fade_sec", n).apply();
    }

    public final float getZoomPreset(int slot) {
        // Out-of-range slots are clamped, so slot 7 reads slot 3 and slot -1 reads slot 0.
        int n = RangesKt.coerceIn(slot, 0, 3);
        // The stored float, or the slot's default from ZOOM_PRESETS, is clamped to 0.6 through 20.
        // A stored 50 returns 20, and an unset slot 2 returns 4.0.
        return RangesKt.coerceIn(this.prefs.getFloat(PreferenceKeys.numbered(n, "zoom_preset_"), AppPreferences.ZOOM_PRESETS[n]), 0.6f, 20f);
    }
}
