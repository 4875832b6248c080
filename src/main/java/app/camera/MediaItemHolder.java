/*
 * Caches the views of one gallery card, found once in the constructor, so binding code does not
 * search the tree each time. The inflated root must be a FrameLayout or the cast throws, and
 * overlay marks selection.
 */
package app.camera;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanratra.app.R;
import androidx.recyclerview.widget.RecyclerView;

public final class MediaItemHolder extends RecyclerView.ViewHolder {
    public final FrameLayout root;
    public final ImageView thumbnail;
    public final TextView titleView;
    public final TextView durationView;
    public final View overlay;

    public MediaItemHolder(View view) {
        super(view);
        root = (FrameLayout) view;
        thumbnail = (ImageView) view.findViewById(R.id.card_thumbnail);
        titleView = (TextView) view.findViewById(R.id.card_title);
        durationView = (TextView) view.findViewById(R.id.card_duration);
        overlay = view.findViewById(R.id.card_selection_overlay);
    }
}
