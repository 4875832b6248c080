package app.camera;

// Which camera the preview uses, stored as the "camera" preference ("back" or "front").
public enum LensFacing {
    BACK,
    FRONT
}
