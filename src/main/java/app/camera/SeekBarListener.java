/*
 * Drives three different seek bars by type code: 0 is the camera zoom slider on MainActivity, 1 is
 * the gallery grid span slider, and any other type is the playback position bar on
 * MediaViewerActivity. Zoom and playback treat progress as a fraction out of 1000, while the grid
 * span is the progress plus two. The zoom and playback bars react only to user-driven changes and
 * set dragging or seeking flags on their activity while touched. The grid slider writes its
 * preference on every change, including changes made in code. The target is cast per type, so a
 * type that does not match the activity throws ClassCastException.
 */
package app.camera;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanratra.app.MainActivity;
import com.lanratra.app.MediaViewerActivity;
import com.lanratra.app.R;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int type;
    public final AppCompatActivity target;

    public SeekBarListener(AppCompatActivity activity, int type) {
        this.type = type;
        this.target = activity;
    }

    private final void noteStart(SeekBar seekBar) {
    }

    private final void noteStop(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        switch (this.type) {
            case 0:
                if (z) {
                    MainActivity mainActivity = (MainActivity) this.target;
                    CameraController cameraController = mainActivity.recorder;
                    if (cameraController == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("recorder");
                        throw null;
                    }
                    // Progress maps exponentially onto the zoom range
                    float progress = RangesKt.coerceIn(i, 0, 1000) / 1000.0f;
                    float scale = mainActivity.zoomScale;
                    float ratio = mainActivity.zoomRatio;
                    // Zoom runs geometrically from ratio to scale. With ratio 1 and scale 8,
                    // progress 500 gives 0.5 and 8^0.5 ≈ 2.83. If scale does not exceed ratio, the
                    // zoom stays at ratio.
                    cameraController.setVirtualZoom(scale <= ratio ? ratio : ratio * ((float) Math.pow(scale / ratio, progress)));
                    return;
                }
                return;
            case 1:
                // Progress is offset by two, so progress 0 means span 2; the stored value goes
                // through coerceIn with 2 and 5, the label shows the raw span.
                int span = i + 2;
                MainActivity mainActivity2 = (MainActivity) this.target;
                AppPreferences appPreferences = mainActivity2.prefs;
                if (appPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // At progress 4 the span is 6, so 5 is stored while the label shows 6.
                appPreferences.prefs.edit().putInt("gallery_grid_span", RangesKt.coerceIn(span, 2, 5)).apply();
                TextView textView = mainActivity2.gridSpanLabel;
                if (textView != null) {
                    textView.setText(mainActivity2.getString(R.string.grid_span_label, span));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("gridSpanLabel");
                    throw null;
                }
            default:
                if (z) {
                    MediaViewerActivity mediaViewerActivity = (MediaViewerActivity) this.target;
                    MediaPlayer mediaPlayer = mediaViewerActivity.mediaPlayer;
                    if (mediaPlayer != null) {
                        Integer valueOf = Integer.valueOf(mediaPlayer.getDuration());
                        // A duration of zero or less skips the label update, since no position can
                        // be derived from it.
                        if (valueOf.intValue() <= 0) {
                            valueOf = null;
                        }
                        if (valueOf != null) {
                            int intValue = valueOf.intValue();
                            TextView textView2 = mediaViewerActivity.timeCurrent;
                            if (textView2 != null) {
                                // The product is taken as a long so progress times duration cannot
                                // overflow int. Progress 500 on a 90000 ms clip shows 45000 ms.
                                textView2.setText(MediaViewerActivity.formatTime((int) (((long) i * intValue) / 1000)));
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("timeCurrent");
                                throw null;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.type) {
            // For the zoom slider the drag flag is set here and cleared on release. The grid
            // slider needs no touch handling.
            case 0:
                ((MainActivity) this.target).zoomSliderDragging = true;
                return;
            case 1:
                return;
            default:
                MediaViewerActivity mediaViewerActivity = (MediaViewerActivity) this.target;
                // seeking stays set while the thumb is held; the actual seek happens only on
                // release.
                mediaViewerActivity.seeking = true;
                mediaViewerActivity.showControls();
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.type) {
            case 0:
                ((MainActivity) this.target).zoomSliderDragging = false;
                return;
            case 1:
                return;
            default:
                MediaViewerActivity mediaViewerActivity = (MediaViewerActivity) this.target;
                mediaViewerActivity.seeking = false;
                MediaPlayer mediaPlayer = mediaViewerActivity.mediaPlayer;
                if (mediaPlayer != null) {
                    Integer valueOf = Integer.valueOf(mediaPlayer.getDuration());
                    if (valueOf.intValue() <= 0) {
                        valueOf = null;
                    }
                    if (valueOf != null) {
                        int intValue = valueOf.intValue();
                        // The player seeks once on release, not on every change. Progress 250 on a
                        // 200000 ms clip seeks to 50000 ms, and a null seekBar seeks to the start.
                        long position = (long) intValue * (seekBar == null ? 0 : seekBar.getProgress());
                        try {
                            // A failing seek is ignored, and the controls are still shown
                            // afterwards.
                            mediaPlayer.seekTo((int) (position / 1000));
                        } catch (Exception e) {
                        }
                        mediaViewerActivity.showControls();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
