package app.camera;

// Stored as the "capture_priority" preference.
public enum CapturePriority {
    /**
     * BEST is written as "best", and anything else as "fast".
     */
    FAST,
    BEST
}
