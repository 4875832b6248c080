/*
 * Immutable description of one camera lens considered for selection: its id, field of view in
 * degrees, focal length, zoom range and flags for how it is exposed. Equality covers every field,
 * and LensComparator orders candidates with fovDeg as its tie-breaker.
 */
package app.camera;

import kotlin.jvm.internal.Intrinsics;

public final class LensCandidate {
    public final boolean cameraXVisible;
    public final double fovDeg;

    public final String id;
    public final boolean logicalMulti;
    public final float maxZoom;
    public final float minFocal;
    public final float minZoom;
    public final boolean systemOnly;

    public LensCandidate(String id, double fovDeg, float minFocal, float minZoom, float maxZoom, boolean systemOnly, boolean logicalMulti, boolean cameraXVisible) {
        this.id = id;
        this.fovDeg = fovDeg;
        this.minFocal = minFocal;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.systemOnly = systemOnly;
        this.logicalMulti = logicalMulti;
        this.cameraXVisible = cameraXVisible;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LensCandidate)) {
            return false;
        }
        LensCandidate other = (LensCandidate) obj;
        // Floating fields compare with Double.compare and Float.compare rather than ==, so NaN
        // equals NaN while 0.0 and -0.0 differ. hashCode agrees with this because Double.hashCode
        // and Float.hashCode work from the same bit patterns.
        if (!Intrinsics.areEqual(this.id, other.id) || Double.compare(this.fovDeg, other.fovDeg) != 0 || Float.compare(this.minFocal, other.minFocal) != 0 || Float.compare(this.minZoom, other.minZoom) != 0 || Float.compare(this.maxZoom, other.maxZoom) != 0 || this.systemOnly != other.systemOnly || this.logicalMulti != other.logicalMulti || this.cameraXVisible != other.cameraXVisible) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Starting from id, each field is added and the sum multiplied by 31 in declaration order;
        // cameraXVisible is added last without a multiplier.
        return Boolean.hashCode(this.cameraXVisible) + ((Boolean.hashCode(this.logicalMulti) + ((Boolean.hashCode(this.systemOnly) + ((Float.hashCode(this.maxZoom) + ((Float.hashCode(this.minZoom) + ((Float.hashCode(this.minFocal) + ((Double.hashCode(this.fovDeg) + (this.id.hashCode() * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "LensCand(id=" + this.id + ", fovDeg=" + this.fovDeg + ", minFocal=" + this.minFocal + ", minZoom=" + this.minZoom + ", maxZoom=" + this.maxZoom + ", systemOnly=" + this.systemOnly + ", logicalMulti=" + this.logicalMulti + ", cameraXVisible=" + this.cameraXVisible + ")";
    }
}
