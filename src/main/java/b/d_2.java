package b;

import androidx.activity.result.ActivityResultCallback;

/**
 * A registered result callback ({@link #a}).
 */
public final class d_2 {
    public ActivityResultCallback<Object> a;
}
