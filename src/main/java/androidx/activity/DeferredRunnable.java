/*
 * Packs several unrelated deferred actions behind one Runnable. The constructor stores a target,
 * an integer kind and an argument, and run switches on kind, casts the two objects and calls the
 * matching code. Most kinds pass the pair straight to a static helper or a callback. Kind 9
 * handles a scanned QR text on the main activity: it saves a JPEG of the text once for each
 * distinct SHA-256 hash, then shows a dialog whose title and buttons depend on the parsed payload
 * type. Any throwable raised by a case, checked or not, leaves run unchanged through sneakyThrow.
 */
package androidx.activity;

import kotlin.io.CloseableKt;
import app.core.QrImageUtils;
import app.core.QrPayloadParser;
import app.core.SafStorageUtils;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.video.internal.BufferProvider;
import androidx.camera.video.internal.audio.AudioSource;

import app.camera.ActionDialogListener;
import app.camera.AppPreferences;
import app.camera.CameraController;
import app.camera.DismissClickListener;
import app.camera.QrPayload;
import app.camera.ResetFlagDismissListener;
import app.camera.SaveLocation;
import app.camera.TextItem;
import app.camera.UrlItem;
import app.camera.WifiConnector;
import app.camera.WifiItem;
import app.camera.WifiNetworkCallback;

import app.collections.EmptyStringSet;
import compat.DialogParams;
import app.common.ReportingActivity;
import app.common.ScopedRunner;
import concurrent.ConsumerCallback;
import app.dialog.DialogBuilder;
import app.text.CharsetHolder;
import app.widget.TypefaceCallback;

import com.lanratra.app.MainActivity;
import com.lanratra.app.R;

import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.StringsKt;

/**
 * Runnable that performs one of several deferred actions, selected by {@code kind},
 * on the stored {@code target} and {@code argument}.
 */
public final class DeferredRunnable implements Runnable {
    /**
     * Chooses the branch in run. Values 0 to 10 each have their own case, and every other value
     * falls to the default typeface callback.
     */
    public final int kind;

    /**
     * The receiver or first operand of the chosen case. Its expected type changes with kind.
     */
    public final Object target;

    /**
     * The second operand of the chosen case. It is cast to a different type in each case, for
     * example a String in kind 9 and a Runnable in kind 10.
     */
    public final Object argument;

    /**
     * Argument order differs from field order: target comes first, then kind and argument. The
     * objects in target and argument must match the casts of the chosen case, or run throws
     * ClassCastException.
     */
    public DeferredRunnable(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Reads the three fields only, so the same instance can be run more than once.
     */
    @Override
    public final void run() {
        // run cannot declare checked exceptions, yet cases call code that can throw them, such as
        // MessageDigest.getInstance or openOutputStream. The outer catch therefore sends every
        // throwable on unchanged.
        try {
            switch (this.kind) {
                case 0:
                    ReportingActivity reportingActivity = (ReportingActivity) this.target;
                    BackDispatcher state = (BackDispatcher) this.argument;
                    // The observer holds both the dispatcher and the activity. Once added to the
                    // activity's lifecycle, it receives that lifecycle's events from then on.
                    BackInvokerObserver task = new BackInvokerObserver(state, reportingActivity);
                    reportingActivity.getLifecycle().addObserver(task);
                    return;
                case 1:
                    // Cases 1 to 7 only cast the pair and hand it to a static helper. All their
                    // logic lives in those helpers.
                    Threads.a((Runnable) this.target, (CountDownLatch) this.argument);
                    return;
                case 2:
                    DualSurfaceProcessor.g((DualSurfaceProcessor) this.target, (SurfaceRequest) this.argument);
                    return;
                case 3:
                    DualSurfaceProcessor.f((DualSurfaceProcessor) this.target, (SurfaceOutput) this.argument);
                    return;
                case 4:
                    AudioSource.d((AudioSource) this.target, (BufferProvider) this.argument);
                    return;
                case 5:
                    AudioSource.c((AudioSource.AudioSourceCallback) this.target, (Throwable) this.argument);
                    return;
                case 6:
                    AudioSource.f((AudioSource) this.target, (ConsumerCallback) this.argument);
                    return;
                case 7:
                    AudioSource.i((AudioSource) this.target, (AudioSource.AudioSourceCallback) this.argument);
                    return;
                case 8:
                    // Passes the stored network callback to WifiConnector together with the
                    // ConnectivityManager it belongs to.
                    WifiConnector.unregisterCallback((ConnectivityManager) this.target, (WifiNetworkCallback) this.argument);
                    return;
                case 9:
                    // A controller with no activity makes this case do nothing.
                    MainActivity mainActivity = ((CameraController) this.target).activity;
                    if (mainActivity != null) {
                        String str = (String) this.argument;
                        // A dialog that is already open, or an activity that is finishing, drops
                        // the scan. The flag is set just below, and nothing in this method clears
                        // it again.
                        if (mainActivity.qrDialogShowing || mainActivity.isFinishing()) {
                            return;
                        }
                        View view = mainActivity.settingsScrim;
                        // The result is handled only while the settings
                        // scrim is not shown. Otherwise the flag stays unset and the scan is
                        // dropped.
                        if (view.getVisibility() != View.VISIBLE) {
                            mainActivity.qrDialogShowing = true;
                            AppPreferences prefs = mainActivity.prefs;
                            boolean saved = false;
                            // Whitespace-only input trims to empty. Saving is then skipped
                            // entirely, but the dialog is still built from the untrimmed text.
                            String trimmed = StringsKt.trim(str).toString();
                            if (trimmed.length() != 0) {
                                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                                byte[] bytes = trimmed.getBytes(CharsetHolder.DEFAULT_CHARSET);
                                byte[] digest = messageDigest.digest(bytes);
                                StringBuilder sb = new StringBuilder();
                                for (byte value : digest) {
                                    // Each digest byte becomes two lowercase hex digits, and a
                                    // negative byte is taken as unsigned, so -1 gives "ff". The
                                    // 32-byte SHA-256 digest therefore yields a 64-character key.
                                    sb.append(String.format("%02x", value));
                                }
                                String hash = sb.toString();
                                // A text whose hash is already stored is not saved again. saved then
                                // stays false, so the thumbnail refresh and the toast are skipped,
                                // but the dialog is still shown.
                                Set<String> stringSet = prefs.prefs.getStringSet("saved_qr_hashes", EmptyStringSet.INSTANCE);
                                // The stored set may be null, so it is checked before the lookup.
                                if (stringSet != null && stringSet.contains(hash)) {
                                    Log.d("LanraTra", "Skip duplicate QR save");
                                } else {
                                    try {
                                        Bitmap bitmap = QrImageUtils.encodeQrBitmap(trimmed);
                                        // The name has only one-second resolution. Two saves
                                        // within the same second get the same file name.
                                        String fileName = "LanraTra_QR_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Long.valueOf(System.currentTimeMillis())) + ".jpg";
                                        // A custom location whose directory cannot be resolved
                                        // falls back to creating a document under the stored tree
                                        // URI. If the URI, the document or the stream is null, saved
                                        // stays false and nothing is written.
                                        if (prefs.getSaveLocation() != SaveLocation.CUSTOM || SafStorageUtils.getRelativePath(prefs) != null) {
                                            // This branch is taken when the location is not
                                            // custom, or when a custom location resolves to a
                                            // relative path. saved is whatever saveBitmap returns.
                                            saved = QrImageUtils.saveBitmap(mainActivity, prefs, bitmap, fileName);
                                        } else {
                                            Uri customSaveTreeUri = prefs.getCustomSaveTreeUri();
                                            if (customSaveTreeUri != null) {
                                                Uri documentUri = SafStorageUtils.createChildDocument(mainActivity, customSaveTreeUri, "image/jpeg", fileName);
                                                if (documentUri != null) {
                                                    OutputStream openOutputStream = mainActivity.getContentResolver().openOutputStream(documentUri);
                                                    if (openOutputStream != null) {
                                                        try {
                                                            // JPEG quality is 92 on the 0 to 100 scale.
                                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 92, openOutputStream);
                                                        } catch (Throwable th) {
                                                            // closeFinally closes the stream and keeps the
                                                            // original throwable. An Exception rethrown here
                                                            // reaches the catch below, which logs it and leaves
                                                            // saved false.
                                                            CloseableKt.closeFinally(openOutputStream, th);
                                                            throw th;
                                                        }
                                                        openOutputStream.close();
                                                        // saved becomes true only after both compress and
                                                        // close have returned.
                                                        saved = true;
                                                    }
                                                }
                                            }
                                        }
                                        bitmap.recycle();
                                        if (saved) {
                                            // The hash is stored only after a successful write. A
                                            // scan whose save failed is therefore tried again the
                                            // next time the same text is read.
                                            prefs.saveQrHash(hash);
                                        }
                                    } catch (Exception e) {
                                        Log.e("LanraTra", "QR save failed", e);
                                        // This also resets saved if the failure comes after it
                                        // became true, for example in saveQrHash. The thumbnail
                                        // refresh and the toast are then skipped.
                                        saved = false;
                                    }
                                }
                            }
                            if (saved) {
                                mainActivity.loadGalleryThumbnail();
                            }
                            // The payload is parsed from the original text, not from the trimmed
                            // copy that was hashed and saved.
                            QrPayload parseQrPayload = QrPayloadParser.parseQrPayload(str);
                            DialogBuilder dialogBuilder = new DialogBuilder(mainActivity);
                            // str is reused to hold the dialog title, so the raw text is no longer
                            // available after this point.
                            if (parseQrPayload instanceof UrlItem) {
                                str = mainActivity.getString(R.string.qr_title_url);
                            } else if (parseQrPayload instanceof WifiItem) {
                                str = mainActivity.getString(R.string.qr_title_wifi);
                            } else {
                                // Any payload type other than URL, Wi-Fi or text throws
                                // NoWhenBranchMatchedException, which leaves run.
                                if (!(parseQrPayload instanceof TextItem)) {
                                    throw new NoWhenBranchMatchedException();
                                }
                                str = mainActivity.getString(R.string.qr_title_text);
                            }
                            // The builder's params object is filled in field by field. The title,
                            // message, dismiss listener and close button are set here for every
                            // payload type.
                            DialogParams dialogParams = (DialogParams) dialogBuilder.items;
                            dialogParams.title = str;
                            dialogParams.message = WifiConnector.describePayload(mainActivity, parseQrPayload);
                            dialogParams.dismissListener = new ResetFlagDismissListener(mainActivity);
                            DismissClickListener dismissClickListener = new DismissClickListener();
                            dialogParams.negativeText = dialogParams.context.getText(R.string.qr_close);
                            dialogParams.negativeListener = dismissClickListener;
                            // The buttons depend on the type. URL gets a positive listener in mode
                            // 0 and a copy listener in mode 1. Wi-Fi gets connect in mode 2. Text
                            // gets copy in mode 5 and no neutral button.
                            if (parseQrPayload instanceof UrlItem) {
                                dialogBuilder.setButton(R.string.qr_open, new ActionDialogListener(mainActivity, parseQrPayload, 0));
                                ActionDialogListener actionDialogListener = new ActionDialogListener(mainActivity, parseQrPayload, 1);
                                dialogParams.neutralText = dialogParams.context.getText(R.string.qr_copy);
                                dialogParams.neutralListener = actionDialogListener;
                            } else if (parseQrPayload instanceof WifiItem) {
                                dialogBuilder.setButton(R.string.qr_connect, new ActionDialogListener(mainActivity, parseQrPayload, 2));
                                // A Wi-Fi payload with an empty password gets a plain copy button
                                // in mode 4 in place of the copy-password button in mode 3.
                                if (((WifiItem) parseQrPayload).password.length() > 0) {
                                    ActionDialogListener actionDialogListener2 = new ActionDialogListener(mainActivity, parseQrPayload, 3);
                                    dialogParams.neutralText = dialogParams.context.getText(R.string.qr_copy_password);
                                    dialogParams.neutralListener = actionDialogListener2;
                                } else {
                                    ActionDialogListener actionDialogListener3 = new ActionDialogListener(mainActivity, parseQrPayload, 4);
                                    dialogParams.neutralText = dialogParams.context.getText(R.string.qr_copy);
                                    dialogParams.neutralListener = actionDialogListener3;
                                }
                            } else {
                                if (!(parseQrPayload instanceof TextItem)) {
                                    throw new NoWhenBranchMatchedException();
                                }
                                dialogBuilder.setButton(R.string.qr_copy, new ActionDialogListener(mainActivity, parseQrPayload, 5));
                            }
                            // The toast is shown before the dialog, and only when this scan
                            // actually wrote a file.
                            if (saved) {
                                Toast.makeText(mainActivity, R.string.qr_saved, Toast.LENGTH_SHORT).show();
                            }
                            dialogBuilder.buildDialog().show();
                        }
                    }
                    return;
                case 10:
                    Runnable runnable = (Runnable) this.argument;
                    ScopedRunner scopedRunner = (ScopedRunner) this.target;
                    try {
                        // scheduleNext runs in finally, so the chain moves on even when the
                        // runnable throws. That throwable then still leaves run through the outer
                        // catch.
                        runnable.run();
                        return;
                    } finally {
                        scopedRunner.scheduleNext();
                    }
                default:
                    ((TypefaceCallback) this.target).applyTypeface((Typeface) this.argument);
                    return;
            }
        } catch (Throwable thrown) {
            // The call never returns, because sneakyThrow throws first. Its RuntimeException
            // return type only lets this throw statement compile.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows any throwable, checked ones included, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure removes the cast to T, so the throwable is thrown as it is, without any
        // runtime type check or wrapping.
        throw (T) thrown;
    }
}
