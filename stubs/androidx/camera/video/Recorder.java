// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.video;

import android.content.Context;

/** Makes recordings to MediaStore or to a file descriptor. */
public final class Recorder {
    public final QualitySelector qualitySelector;
    /** The recording started and not yet stopped: a recorder runs one at a time. */
    Recording active;

    private Recorder(QualitySelector qualitySelector) {
        this.qualitySelector = qualitySelector;
    }

    public PendingRecording prepareRecording(Context context, MediaStoreOutputOptions options) {
        return new PendingRecording(this, options, null);
    }

    public PendingRecording prepareRecording(Context context, FileDescriptorOutputOptions options) {
        return new PendingRecording(this, null, options);
    }

    public static final class Builder {
        private QualitySelector qualitySelector;

        public Builder setQualitySelector(QualitySelector qualitySelector) {
            this.qualitySelector = qualitySelector;
            return this;
        }

        public Recorder build() {
            return new Recorder(qualitySelector);
        }
    }
}
