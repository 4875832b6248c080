// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.core.resolutionselector;

/** Which aspect ratio to prefer (AspectRatio 0 = 4:3), and whether another may be taken. */
public final class AspectRatioStrategy {
    public static final AspectRatioStrategy RATIO_4_3_FALLBACK_AUTO_STRATEGY = new AspectRatioStrategy(0, true);

    public final int preferredAspectRatio;
    public final boolean fallbackAuto;

    AspectRatioStrategy(int preferredAspectRatio, boolean fallbackAuto) {
        this.preferredAspectRatio = preferredAspectRatio;
        this.fallbackAuto = fallbackAuto;
    }
}
