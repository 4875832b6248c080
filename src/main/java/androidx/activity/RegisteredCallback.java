package androidx.activity;

import androidx.activity.result.ActivityResultCallback;

/**
 * A registered result callback ({@link #callback}).
 */
public final class RegisteredCallback {
    public ActivityResultCallback<Object> callback;
}
