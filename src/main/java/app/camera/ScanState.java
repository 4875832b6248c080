package app.camera;

public abstract class ScanState {
    /**
     * volatile publishes only the reference, so swap in a new list rather than changing the
     * current one.
     */
    public static volatile java.util.List items = e1.o.a;
    public static volatile int revision;
}
