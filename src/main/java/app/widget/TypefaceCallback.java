package app.widget;

import android.graphics.Typeface;

/** Receives a loaded typeface. */
public interface TypefaceCallback {
    void applyTypeface(Typeface typeface);
}
