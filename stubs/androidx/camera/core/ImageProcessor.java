// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core;

/** Turns a captured image (a request) into another (a response). */
public interface ImageProcessor {
    Response process(Request request);

    interface Request {
    }

    interface Response {
    }
}
