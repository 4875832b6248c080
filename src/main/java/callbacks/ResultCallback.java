package callbacks;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.lanratra.app.GalleryActivity;

/**
 * Result of the viewer opened from the gallery: the viewer returns RESULT_OK when it deleted
 * something, and the gallery then reloads its media.
 */
public final class ResultCallback implements ActivityResultCallback<Object> {
    public final int kind;
    public final GalleryActivity activity;

    public ResultCallback(int kind, GalleryActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        if (((ActivityResult) result).getResultCode() == Activity.RESULT_OK) {
            activity.loadMedia();
        }
    }
}
