package app.camera;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Child views are looked up once per holder so binding needs no lookups. The item view itself is
 * cast to FrameLayout, so the layout root must be one.
 */
public final class MediaItemHolder extends T.g0_2 {
    public final FrameLayout root;
    public final ImageView thumbnail;
    public final TextView titleView;
    public final TextView durationView;
    public final View overlay;

    public MediaItemHolder(View view) {
        super(view);
        root = (FrameLayout) view;
        thumbnail = (ImageView) view.findViewById(2131231122);
        titleView = (TextView) view.findViewById(2131230807);
        durationView = (TextView) view.findViewById(2131230836);
        overlay = view.findViewById(2131230843);
    }
}
