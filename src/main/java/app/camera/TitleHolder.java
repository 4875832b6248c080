/*
 * Holds a section header row in a RecyclerView, with its header_title text view found once at
 * construction.
 */
package app.camera;

import android.view.View;
import android.widget.TextView;

import com.lanratra.app.R;
import androidx.recyclerview.widget.RecyclerView;

public final class TitleHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;

    public TitleHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.header_title);
    }
}
