/*
 * Orders LensCandidate values by a supplied comparator and breaks its ties by fovDeg in descending
 * order.
 */
package app.camera;

import java.util.Comparator;

public final class LensComparator implements Comparator {
    public final Comparator delegate;

    public LensComparator(Comparator comparator) {
        this.delegate = comparator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int result = this.delegate.compare(obj, obj2);
        if (result != 0) {
            return result;
        }
        // Ties go to the wider field of view first
        Double otherFov = ((LensCandidate) obj2).fovDeg;
        Double thisFov = ((LensCandidate) obj).fovDeg;
        return otherFov == thisFov ? 0 : otherFov.compareTo(thisFov);
    }
}
