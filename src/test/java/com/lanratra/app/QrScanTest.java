/*
 * Tests run MainActivity's QR scanning under Robolectric by setting the static camera scene to a
 * bitmap of a QR code and letting the analysis run until a dialog shows. Each scan must bring up a
 * new AlertDialog titled by the kind of content (URL, Wi-Fi or plain text), whose buttons open the
 * link, copy to the clipboard or start a Wi-Fi connection. The image of a code is saved to
 * MediaStore only the first time that text is scanned, counted by display name. The camera scene
 * is static, so it is reset after each test.
 */
package com.lanratra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.camera.core.CameraScene;
import app.core.QrImageUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** QR scanning: codes in front of the camera open one dialog each by kind; the code's image is saved once. */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @After
    public void clearScene() {
        // The scene outlives the test, so it is cleared to keep the code out of later tests'
        // camera frames.
        CameraScene.set(null);
    }

    /** Points the camera at a QR code of the text and waits for the scan; returns the dialog shown. */
    private AlertDialog scan(String text) throws Exception {
        // Kept to prove that each scan opens a new dialog rather than leaving the last one
        // showing.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        CameraScene.set(QrImageUtils.encodeQrBitmap(text));
        for (int i = 0; i < 3; i++) {
            // Waiting on an empty task lets frames queued before it on the analysis executor
            // finish; idling then runs what they posted to the main thread, repeated three times
            // for work that passes between the two more than once.
            activity.recorder.getAnalysisExecutor().submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(before, dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idles so work the button posted runs before checking that the dialog closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private String clipboard() {
        return app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private int savedCodes() {
        // Counts only the saved code images, whose display names start with LanraTra_QR_.
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {"_id"}, "_display_name LIKE 'LanraTra_QR_%'", null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void scannedCodesOpenTheirDialog() throws Exception {
        // The provider, cameras and permissions are set up before the activity is built, so the
        // camera and analysis can start when it starts.
        TestMediaProvider.install();
        TestCameras.phone(app);
        shadowOf(app).grantPermissions(MainActivity.PERMISSIONS);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String url = "https://example.com/qr";

        AlertDialog dialog = scan(url);
        assertEquals(app.getString(R.string.qr_title_url), text(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals(url, text(dialog, android.R.id.message));
        // The first scan of a code saves its image and says so in a toast.
        assertEquals(app.getString(R.string.qr_saved), ShadowToast.getTextOfLatestToast());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(url, open.getDataString());

        String wifi = "WIFI:S:Home;T:WPA;P:secret;;";
        dialog = scan(wifi);
        assertEquals(app.getString(R.string.qr_title_wifi), text(dialog, androidx.appcompat.R.id.alertTitle));
        assertTrue(text(dialog, android.R.id.message).contains("Home"));
        // The neutral button on a Wi-Fi code copies its password.
        click(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertEquals("secret", clipboard());
        // Two different codes, two saved images.
        assertEquals(2, savedCodes());

        // Each code again: a new dialog, but its image is not saved twice.
        click(scan(url), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(url, clipboard());
        click(scan(wifi), DialogInterface.BUTTON_POSITIVE);
        // The positive button on a Wi-Fi code starts connecting, shown by a toast.
        assertEquals(app.getString(R.string.wifi_connecting), ShadowToast.getTextOfLatestToast());
        assertEquals(2, savedCodes());

        dialog = scan("Hello QR");
        assertEquals(app.getString(R.string.qr_title_text), text(dialog, androidx.appcompat.R.id.alertTitle));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Hello QR", clipboard());
        // A new text is a new code, so a third image is saved.
        assertEquals(3, savedCodes());
    }
}
