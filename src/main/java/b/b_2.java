package b;

import androidx.activity.result.ActivityResultCallback;

/**
 * Receives an activity result in {@link #a}.
 */
public interface b_2 extends ActivityResultCallback<Object> {
    void a(Object result);

    @Override
    default void onActivityResult(Object result) {
        a(result);
    }
}
