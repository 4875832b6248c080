/*
 * Self-rescheduling tick whose type code picks what it updates. Type 0 shows the time since
 * MainActivity's lastTapTime as minutes and seconds every 200 ms. Any other type refreshes
 * MediaViewerActivity's progress every 250 ms. Each run posts itself again on the activity's
 * handler, so it keeps repeating until it is removed from that handler.
 */
package app.camera;

import android.os.SystemClock;
import android.widget.TextView;

import com.lanratra.app.MainActivity;
import com.lanratra.app.MediaViewerActivity;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TickRunnable implements Runnable {
    public final int type;
    public final AppCompatActivity target;

    public TickRunnable(AppCompatActivity activity, int type) {
        this.type = type;
        this.target = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                long elapsedRealtime = SystemClock.elapsedRealtime() - mainActivity.lastTapTime;
                TextView textView = mainActivity.statusLabel;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("statusLabel");
                    throw null;
                }
                int i = (int) (elapsedRealtime / 1000);
                // For 125 s elapsed, i is 125 and the label shows 02:05. Minutes are not capped at
                // 59, so 6000 s shows as 100:00.
                textView.setText(String.format("%02d:%02d", i / 60, i % 60));
                mainActivity.mainHandler.postDelayed(this, 200L);
                return;
            default:
                MediaViewerActivity mediaViewerActivity = (MediaViewerActivity) this.target;
                mediaViewerActivity.updateProgress();
                mediaViewerActivity.updateHandler.postDelayed(this, 250L);
                return;
        }
    }
}
