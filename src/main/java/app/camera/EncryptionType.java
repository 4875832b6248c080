/*
 * Wi-Fi security kinds for a WifiItem; BarcodeHandler never produces WPA3.
 */
package app.camera;

public enum EncryptionType {
    OPEN,
    WPA,
    WPA3,
    WEP,
    UNKNOWN
}
