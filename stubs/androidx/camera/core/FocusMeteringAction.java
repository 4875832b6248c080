// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core;

/** A focus/metering request on one point; mode is an OR of the AF (1), AE (2) and AWB (4) flags. */
public final class FocusMeteringAction {
    public final MeteringPoint point;
    public final int meteringMode;
    public final boolean autoCancel;

    FocusMeteringAction(MeteringPoint point, int meteringMode, boolean autoCancel) {
        this.point = point;
        this.meteringMode = meteringMode;
        this.autoCancel = autoCancel;
    }

    public static final class Builder {
        private final MeteringPoint point;
        private final int meteringMode;
        private boolean autoCancel = true;

        public Builder(MeteringPoint point, int meteringMode) {
            this.point = point;
            this.meteringMode = meteringMode;
        }

        public Builder disableAutoCancel() {
            autoCancel = false;
            return this;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(point, meteringMode, autoCancel);
        }
    }
}
