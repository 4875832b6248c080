// Stands in for ML Kit barcode scanning (com.google.mlkit:barcode-scanning), whose served AAR needs the
// Android-native libbarhopper that cannot load on the JVM host. Decoding is done for real by ZXing.
package com.google.mlkit.vision.barcode.common;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;

/** One decoded code: its raw text, classified as a URL, a Wi-Fi network or plain text. */
public class Barcode {
    public static final int FORMAT_QR_CODE = 256;
    public static final int TYPE_TEXT = 7;
    public static final int TYPE_URL = 8;
    public static final int TYPE_WIFI = 9;

    private final String rawValue;
    private final int valueType;
    private final UrlBookmark url;
    private final WiFi wifi;

    public Barcode(Result result) {
        rawValue = result.getText();
        ParsedResult parsed = ResultParser.parseResult(result);
        if (parsed instanceof URIParsedResult) {
            URIParsedResult uri = (URIParsedResult) parsed;
            valueType = TYPE_URL;
            url = new UrlBookmark(uri.getTitle(), uri.getURI());
            wifi = null;
        } else if (parsed instanceof WifiParsedResult) {
            WifiParsedResult network = (WifiParsedResult) parsed;
            valueType = TYPE_WIFI;
            url = null;
            wifi = new WiFi(network.getSsid(), network.getPassword(), encryptionType(network.getNetworkEncryption()));
        } else {
            valueType = TYPE_TEXT;
            url = null;
            wifi = null;
        }
    }

    /** The WIFI: code's T field: nopass or none is open, WEP is WEP, any other (WPA, WPA2, SAE…) is WPA. */
    private static int encryptionType(String type) {
        if (type == null || type.isEmpty() || type.equalsIgnoreCase("nopass")) return WiFi.TYPE_OPEN;
        return type.equalsIgnoreCase("WEP") ? WiFi.TYPE_WEP : WiFi.TYPE_WPA;
    }

    public String getRawValue() {
        return rawValue;
    }

    public int getValueType() {
        return valueType;
    }

    public UrlBookmark getUrl() {
        return url;
    }

    public WiFi getWifi() {
        return wifi;
    }

    public static class UrlBookmark {
        private final String title;
        private final String url;

        public UrlBookmark(String title, String url) {
            this.title = title;
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class WiFi {
        public static final int TYPE_OPEN = 1;
        public static final int TYPE_WPA = 2;
        public static final int TYPE_WEP = 3;

        private final String ssid;
        private final String password;
        private final int encryptionType;

        public WiFi(String ssid, String password, int encryptionType) {
            this.ssid = ssid;
            this.password = password;
            this.encryptionType = encryptionType;
        }

        public String getSsid() {
            return ssid;
        }

        public String getPassword() {
            return password;
        }

        public int getEncryptionType() {
            return encryptionType;
        }
    }
}
