/*
 * Click listener whose onClick does nothing.
 */
package app.camera;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener() {}
    @Override public void onClick(View v) { /* no-op */ }
}
