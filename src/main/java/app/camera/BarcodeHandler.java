/*
 * Turns ML Kit barcode scan results into app actions, as a Kotlin function object whose branch is
 * picked by mode. Mode 0 takes the first barcode, trims its raw text and forwards it to a
 * CameraController on the main thread, skipping repeats of the same text within a time window. Any
 * other mode finds the first barcode with non-blank text, builds a QrPayload from it and stores it
 * in an AtomicReference. URL and Wi-Fi barcodes are built directly; every other kind goes through
 * QrPayloadParser. target must match mode: a CameraController for 0 and an AtomicReference
 * otherwise, or the casts in invoke() throw.
 */
package app.camera;

import app.core.QrPayloadParser;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class BarcodeHandler implements Function1<Object, Object> {
    public final int mode;
    public final Object target;

    public BarcodeHandler(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        String raw;
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNull((List) obj);
                // Only the first barcode in the list is looked at; an empty list, or a first
                // barcode with no raw value, leaves str empty and nothing happens.
                Barcode barcode = (Barcode) CollectionsKt.firstOrNull((List) obj);
                String str = "";
                if (barcode != null && (raw = barcode.getRawValue()) != null) {
                    str = StringsKt.trim(raw).toString();
                }
                if (str.length() > 0) {
                    CameraController cameraController = (CameraController) this.target;
                    cameraController.getClass();
                    long now = System.currentTimeMillis();
                    // The same code is handled again only after 4 seconds
                    if (!str.equals(cameraController.lastCameraId) || now - cameraController.frameCounter.get() >= 4000) {
                        // lastCameraId keeps the last text handled and frameCounter the time it
                        // was handled, in milliseconds. A new text passes at once. The same text
                        // seen at 10000 and again at 13000 is dropped, but at 14000 it passes. A
                        // dropped repeat does not refresh the time, so a code held in view is
                        // handled again every 4 seconds.
                        cameraController.lastCameraId = str;
                        cameraController.frameCounter.set(now);
                        // The text is handed to DeferredRunnable on the main executor, so
                        // CameraController's handling of it runs on the main thread.
                        androidx.core.content.ContextCompat.getMainExecutor(cameraController.context).execute(new androidx.activity.DeferredRunnable(cameraController, 9, str));
                    }
                }
                break;
            default:
                Intrinsics.checkNotNull((List) obj);
                List list = (List) obj;
                Iterator it = list.iterator();
                // Linear search for the first barcode whose raw value is non-null and not blank;
                // if there is none, obj ends as null and the reference is left untouched.
                while (true) {
                    if (!it.hasNext()) {
                        obj = null;
                        break;
                    }
                    obj = it.next();
                    String rawValue = ((Barcode) obj).getRawValue();
                    if (rawValue != null && !StringsKt.isBlank(rawValue)) {
                        break;
                    }
                }
                Barcode found = (Barcode) obj;
                if (found != null) {
                    String rawValue = found.getRawValue();
                    // The search above only stops on a non-null raw value, so this check holds.
                    Intrinsics.checkNotNull(rawValue);
                    String text = StringsKt.trim(rawValue).toString();
                    QrPayload qrPayload;
                    switch (found.getValueType()) {
                        // URL bookmark type: the link prefers the bookmark's own URL and falls
                        // back to the trimmed raw text when that URL is missing or blank.
                        case 8:
                            String link = null;
                            Barcode.UrlBookmark url = found.getUrl();
                            if (url != null) {
                                String bookmarkUrl = url.getUrl();
                                if (bookmarkUrl != null && !StringsKt.isBlank(bookmarkUrl)) {
                                    link = bookmarkUrl;
                                }
                            }
                            if (link == null) {
                                link = text;
                            }
                            qrPayload = new UrlItem(text, link);
                            break;
                        // Wi-Fi type: a WifiItem is built only when an SSID is present; otherwise
                        // the raw text goes to QrPayloadParser like any other type.
                        case 9:
                            Barcode.WiFi wifi = found.getWifi();
                            if (wifi != null) {
                                String ssid = wifi.getSsid();
                                if (ssid != null && ssid.length() != 0) {
                                    int encryptionType = wifi.getEncryptionType();
                                    String password = wifi.getPassword();
                                    // ML Kit encryption codes 1, 2 and 3 map to OPEN, WPA and WEP,
                                    // and any other code maps to UNKNOWN. A missing password
                                    // becomes an empty string. hidden is fixed at false and
                                    // typeRaw at empty.
                                    qrPayload = new WifiItem(text, ssid, password == null ? "" : password, encryptionType != 1 ? encryptionType != 2 ? encryptionType != 3 ? EncryptionType.UNKNOWN : EncryptionType.WEP : EncryptionType.WPA : EncryptionType.OPEN, false, "");
                                    break;
                                } else {
                                    qrPayload = QrPayloadParser.parseQrPayload(text);
                                    break;
                                }
                            } else {
                                qrPayload = QrPayloadParser.parseQrPayload(text);
                                break;
                            }
                        default:
                            qrPayload = QrPayloadParser.parseQrPayload(text);
                            break;
                    }
                    ((AtomicReference) this.target).set(qrPayload);
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
