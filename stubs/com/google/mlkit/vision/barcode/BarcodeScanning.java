// Stands in for ML Kit barcode scanning (com.google.mlkit:barcode-scanning), whose served AAR needs the
// Android-native libbarhopper that cannot load on the JVM host. Decoding is done for real by ZXing.
package com.google.mlkit.vision.barcode;

public class BarcodeScanning {
    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner(options);
    }
}
