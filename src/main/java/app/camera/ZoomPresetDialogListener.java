/*
 * Saves the number typed into a zoom preset dialog to preferences when the save button is pressed.
 * The text is trimmed, commas are turned into dots, and it is parsed as a float and accepted only
 * from 0.6 to 20. An accepted value is stored under a numbered zoom_preset_ key and the zoom UI is
 * refreshed. Anything else only shows an invalid-input toast.
 */
package app.camera;

import app.core.PreferenceKeys;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import com.lanratra.app.MainActivity;
import com.lanratra.app.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class ZoomPresetDialogListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final MainActivity activity;
    public final int index;

    public ZoomPresetDialogListener(EditText editText, MainActivity mainActivity, int index) {
        this.input = editText;
        this.activity = mainActivity;
        this.index = index;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String obj;
        String[] strArr = MainActivity.PERMISSIONS;
        Editable text = this.input.getText();
        Float f = null;
        if (text != null && (obj = text.toString()) != null && (obj = StringsKt.trim(obj).toString()) != null) {
            // After this step, 2,5 and 2.5 both parse to 2.5.
            obj = obj.replace(',', '.');
            Intrinsics.checkNotNullExpressionValue(obj, "replace(...)");
        } else {
            obj = "";
        }
        try {
            // Parsing is tried only when the text is a valid float; otherwise f stays null.
            if (StringsKt.toFloatOrNull(obj) != null) {
                f = Float.valueOf(Float.parseFloat(obj));
            }
        } catch (NumberFormatException e) {
        }
        MainActivity mainActivity = this.activity;
        // Both bounds are inclusive: 0.6 and 20 are saved, while 0.5 or 25 are rejected. Empty or
        // unparseable text leaves f null and is rejected too.
        if (f != null && !(f.floatValue() < 0.6f) && !(f.floatValue() > 20.0f)) {
            AppPreferences appPreferences = mainActivity.prefs;
            if (appPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            float value = f.floatValue();
            // The index is clamped to slots 0 to 3, so an index outside that range writes slot 0
            // or slot 3.
            int slot = RangesKt.coerceIn(this.index, 0, 3);
            appPreferences.prefs.edit().putFloat(PreferenceKeys.numbered(slot, "zoom_preset_"), RangesKt.coerceIn(value, 0.6f, 20.0f)).apply();
            mainActivity.updateZoomUi();
        } else {
            Toast.makeText(mainActivity, R.string.zoom_preset_invalid, Toast.LENGTH_SHORT).show();
        }
    }
}
