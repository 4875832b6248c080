/*
 * Gives any view it is set on an outline that covers its full bounds, with a corner radius of 8
 * density-independent pixels converted through the activity's display density. At a density of
 * 3.0, for example, the radius is 24 pixels.
 */
package app.camera;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.lanratra.app.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final MainActivity activity;

    public RoundedOutlineProvider(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.ViewOutlineProvider
    public final void getOutline(View view, Outline outline) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(outline, "outline");
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.activity.getResources().getDisplayMetrics().density * 8.0f);
    }
}
