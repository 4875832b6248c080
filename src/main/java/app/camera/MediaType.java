package app.camera;

// Capture mode, stored as the "mode" preference.
public enum MediaType {
    /**
     * Stored as "video" or "photo". Any other stored value reads back as VIDEO.
     */
    VIDEO,
    PHOTO
}
