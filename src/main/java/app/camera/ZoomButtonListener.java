/*
 * Click handler for zoom preset buttons, with two behaviors by type code. Type 0 applies the saved
 * preset at index to the camera's virtual zoom. Any other type opens a dialog to edit that preset.
 * The dialog's text field is prefilled with the current value, and its save button is wired to
 * ZoomPresetDialogListener with the same field, activity and index.
 */
package app.camera;

import app.dialog.DialogBuilder;
import compat.DialogParams;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.lanratra.app.MainActivity;
import com.lanratra.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class ZoomButtonListener implements View.OnClickListener {
    public final int type;
    public final MainActivity activity;
    public final int index;

    public ZoomButtonListener(MainActivity mainActivity, int index, int type) {
        this.type = type;
        this.activity = mainActivity;
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                CameraController cameraController = this.activity.recorder;
                if (cameraController == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recorder");
                    throw null;
                }
                AppPreferences appPreferences = this.activity.prefs;
                if (appPreferences != null) {
                    cameraController.setVirtualZoom(appPreferences.getZoomPreset(this.index));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            default: {
                MainActivity mainActivity = this.activity;
                AppPreferences preferences = mainActivity.prefs;
                if (preferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                int presetIndex = this.index;
                float preset = preferences.getZoomPreset(presetIndex);
                EditText input = new EditText(mainActivity);
                // whole is found by truncation, so a preset within 0.05 above it shows as an
                // integer: 2.02 shows as 2 and 2.5 as 2.5. A value like 2.97 shows as 3.0, because
                // truncation, not rounding, picks the integer.
                int whole = (int) preset;
                // Whole numbers are shown without a decimal part
                input.setText(Math.abs(preset - whole) < 0.05F ? String.valueOf(whole)
                        : String.format("%.1f", preset));
                // Digits and a decimal separator are allowed, with no sign.
                input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                input.setSelection(input.getText().length());
                input.setPadding(mainActivity.dpToPx(24), mainActivity.dpToPx(16), mainActivity.dpToPx(24), mainActivity.dpToPx(8));
                DialogBuilder builder = new DialogBuilder(mainActivity);
                // The title shows the index counting from one, so preset 0 appears as 1.
                String title = mainActivity.getString(R.string.zoom_preset_title, presetIndex + 1);
                // The dialog is set up by writing fields of the builder's params directly before
                // it is built.
                DialogParams params = (DialogParams) builder.items;
                params.title = title;
                params.message = params.context.getText(R.string.zoom_preset_message);
                params.view = input;
                builder.setButton(R.string.zoom_preset_save, new ZoomPresetDialogListener(input, mainActivity, presetIndex));
                params.negativeText = params.context.getText(android.R.string.cancel);
                params.negativeListener = null;
                builder.buildDialog().show();
                return;
            }
        }
    }
}
