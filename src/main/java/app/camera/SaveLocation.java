package app.camera;

// Stored as the save_location string preference.
public enum SaveLocation {
    /**
     * Stored as "lanratra", "standard" or "custom". Unknown values read as LANRATRA_FOLDER.
     */
    LANRATRA_FOLDER,
    STANDARD_GALLERY,
    CUSTOM
}
