// Stand-in for CameraX (androidx.camera, not served on Maven Central), written for this project.
package androidx.camera.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.CameraScene;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;

/** The view that shows the preview: on each surface request it shows a frame of what the camera sees. */
public final class PreviewView extends FrameLayout {
    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return request -> setBackground(new BitmapDrawable(getResources(), CameraScene.frame()));
    }

    /** Points relative to this view's current size. */
    public MeteringPointFactory getMeteringPointFactory() {
        return new MeteringPointFactory(getWidth(), getHeight());
    }
}
