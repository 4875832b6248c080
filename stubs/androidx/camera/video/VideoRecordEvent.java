// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.video;

import android.net.Uri;

/** Events of a recording: Start, then Finalize (with an error code when the file could not be written). */
public abstract class VideoRecordEvent {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_UNKNOWN = 1;
    public static final int ERROR_INVALID_OUTPUT_OPTIONS = 5;

    VideoRecordEvent() {
    }

    public static final class Start extends VideoRecordEvent {
        Start() {
        }
    }

    public static final class Finalize extends VideoRecordEvent {
        private final int error;
        private final Throwable cause;
        private final OutputResults outputResults;

        Finalize(int error, Throwable cause, Uri outputUri) {
            this.error = error;
            this.cause = cause;
            this.outputResults = new OutputResults(outputUri);
        }

        public boolean hasError() {
            return error != ERROR_NONE;
        }

        public int getError() {
            return error;
        }

        public Throwable getCause() {
            return cause;
        }

        public OutputResults getOutputResults() {
            return outputResults;
        }
    }

    /** Where the recording went: its MediaStore Uri, or Uri.EMPTY for a file descriptor or a failed write. */
    public static final class OutputResults {
        private final Uri outputUri;

        OutputResults(Uri outputUri) {
            this.outputUri = outputUri;
        }

        public Uri getOutputUri() {
            return outputUri;
        }
    }
}
