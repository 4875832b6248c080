package app.camera;

/**
 * What a scanned QR code holds: a UrlItem, a WifiItem or a TextItem.
 */
public abstract class QrPayload {
}
