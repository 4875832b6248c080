// Stands in for ML Kit barcode scanning (com.google.mlkit:barcode-scanning), whose served AAR needs the
// Android-native libbarhopper that cannot load on the JVM host. Decoding is done for real by ZXing.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/** Decodes the image with ZXing; the Task gets the codes found (empty when none) or the failure. */
public class BarcodeScanner {
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    BarcodeScanner(BarcodeScannerOptions options) {
        if ((options.formats & Barcode.FORMAT_QR_CODE) != 0) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        }
    }

    public Task<List<Barcode>> process(InputImage image) {
        TaskCompletionSource<List<Barcode>> source = new TaskCompletionSource<>();
        try {
            BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(image.luminance));
            List<Barcode> barcodes = new ArrayList<>();
            try {
                barcodes.add(new Barcode(new MultiFormatReader().decode(binary, hints)));
            } catch (ReaderException nothingFound) {
                // No readable code in this image: the list stays empty.
            }
            source.setResult(barcodes);
        } catch (RuntimeException failure) {
            source.setException(failure);
        }
        return source.getTask();
    }

    /** Nothing native is held, so there is nothing to release. */
    public void close() {
    }
}
