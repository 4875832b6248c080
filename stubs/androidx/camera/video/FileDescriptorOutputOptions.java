// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.video;

import android.os.ParcelFileDescriptor;

/** A recording written to an open file descriptor, which its owner closes. */
public final class FileDescriptorOutputOptions {
    final ParcelFileDescriptor fileDescriptor;

    FileDescriptorOutputOptions(ParcelFileDescriptor fileDescriptor) {
        this.fileDescriptor = fileDescriptor;
    }

    public static final class Builder {
        private final ParcelFileDescriptor fileDescriptor;

        public Builder(ParcelFileDescriptor fileDescriptor) {
            this.fileDescriptor = fileDescriptor;
        }

        public FileDescriptorOutputOptions build() {
            return new FileDescriptorOutputOptions(fileDescriptor);
        }
    }
}
