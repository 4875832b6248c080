// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.video;

import java.util.ArrayList;
import java.util.List;

/** Qualities to try, best wish first. */
public final class QualitySelector {
    public final List<Quality> qualities;

    private QualitySelector(List<Quality> qualities) {
        this.qualities = qualities;
    }

    public static QualitySelector fromOrderedList(List<Quality> qualities) {
        return new QualitySelector(new ArrayList<>(qualities));
    }
}
