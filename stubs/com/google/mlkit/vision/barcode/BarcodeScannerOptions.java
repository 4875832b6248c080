// Stands in for ML Kit barcode scanning (com.google.mlkit:barcode-scanning), whose served AAR needs the
// Android-native libbarhopper that cannot load on the JVM host. Decoding is done for real by ZXing.
package com.google.mlkit.vision.barcode;

/** Which formats the scanner looks for, as ML Kit format bits (Barcode.FORMAT_QR_CODE = 256). */
public class BarcodeScannerOptions {
    final int formats;

    BarcodeScannerOptions(int formats) {
        this.formats = formats;
    }

    public static class Builder {
        private int formats;

        public Builder setBarcodeFormats(int format) {
            formats = format;
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(formats);
        }
    }
}
