/*
 * An immutable value holding the name, the media kind and optional preformatted labels shown in
 * the viewer's info panel, with field-by-field equality, a matching hash and a readable string
 * form.
 */
package app.camera;

import kotlin.jvm.internal.Intrinsics;

public final class MediaInfo {
    /**
     * Every label may be null, and InfoPanelUpdater leaves null labels out of the panel.
     */
    public final String dateLabel;
    public final String durationLabel;
    public final boolean isVideo;
    /**
     * name is the only string hashed without a null check, so it is expected to be non-null.
     */
    public final String name;
    public final String orientationLabel;
    public final String pathLabel;
    public final String resolutionLabel;
    public final String sizeLabel;

    /**
     * The constructor takes name, isVideo, date, size, resolution, duration, path and orientation,
     * which is not the order the fields are declared in.
     */
    public MediaInfo(String name, boolean isVideo, String dateLabel, String sizeLabel, String resolutionLabel, String durationLabel, String pathLabel, String orientationLabel) {
        this.name = name;
        this.isVideo = isVideo;
        this.dateLabel = dateLabel;
        this.sizeLabel = sizeLabel;
        this.resolutionLabel = resolutionLabel;
        this.durationLabel = durationLabel;
        this.pathLabel = pathLabel;
        this.orientationLabel = orientationLabel;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity shortcut; otherwise every field must match, and areEqual treats two nulls as
        // equal.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaInfo)) {
            return false;
        }
        MediaInfo mediaInfo = (MediaInfo) obj;
        if (!Intrinsics.areEqual(this.name, mediaInfo.name)) {
            return false;
        }
        if (this.isVideo != mediaInfo.isVideo) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dateLabel, mediaInfo.dateLabel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sizeLabel, mediaInfo.sizeLabel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.resolutionLabel, mediaInfo.resolutionLabel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.durationLabel, mediaInfo.durationLabel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pathLabel, mediaInfo.pathLabel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.orientationLabel, mediaInfo.orientationLabel)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int orientationHash = 0;
        // Folds the fields with multiplier 31 in the order name, isVideo, date, size, resolution,
        // duration, path, orientation; a null label adds 0, which keeps the hash consistent with
        // equals.
        int hashCode = (Boolean.hashCode(this.isVideo) + (this.name.hashCode() * 31)) * 31;
        String str = this.dateLabel;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.sizeLabel;
        int hashCode3 = (hashCode2 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.resolutionLabel;
        int hashCode4 = (hashCode3 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.durationLabel;
        int hashCode5 = (hashCode4 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.pathLabel;
        int hashCode6 = (hashCode5 + (str5 == null ? 0 : str5.hashCode())) * 31;
        String str6 = this.orientationLabel;
        if (str6 != null) {
            orientationHash = str6.hashCode();
        }
        return hashCode6 + orientationHash;
    }

    @Override
    public final String toString() {
        // Prints every label, showing null for absent ones.
        return "Info(name=" + this.name + ", isVideo=" + this.isVideo + ", dateLabel=" + this.dateLabel + ", sizeLabel=" + this.sizeLabel + ", resolutionLabel=" + this.resolutionLabel + ", durationLabel=" + this.durationLabel + ", pathLabel=" + this.pathLabel + ", orientationLabel=" + this.orientationLabel + ")";
    }
}
