package app.core;

import app.camera.EncryptionType;
import app.camera.QrPayload;
import app.camera.TextItem;
import app.camera.UrlItem;
import app.camera.WifiItem;

import java.util.LinkedHashMap;
import java.util.Map;

import text.StringOps;

/**
 * Classifies a scanned QR value as a URL, Wi-Fi credentials or plain text.
 */
public abstract class QrPayloadParser {

    public static QrPayload parseQrPayload(String rawValue) {
        String raw = StringOps.trim(rawValue).toString();

        if (raw.isEmpty()) {
            return new TextItem(raw);
        }

        if (StringOps.startsWith(raw, "http://", true) || StringOps.startsWith(raw, "https://", true)) {
            return new UrlItem(raw, raw);
        }

        if (StringOps.startsWith(raw, "WIFI:", true)) {
            // substring(5) drops the five-character prefix. A block without an S field returns
            // null and falls through to the later checks.
            WifiItem wifi = tryParseWifi(raw, raw.substring(5));
            if (wifi != null) {
                return wifi;
            }
        }

        if (StringOps.startsWith(raw, "www.", true) && raw.indexOf(' ', 0) < 0) {
            return new UrlItem(raw, "https://".concat(raw));
        }

        return new TextItem(raw);
    }

    private static WifiItem tryParseWifi(String original, String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        int i = 0;

        // For example, 'S:Home;T:WPA;P:a\;b;;' yields S=Home, T=WPA and P=a;b.
        while (i < body.length()) {
            // Skip leading separators
            if (body.charAt(i) == ';') {
                i++;
                continue;
            }
            // Read key until ':'
            int keyEnd = i;
            while (keyEnd < body.length() && body.charAt(keyEnd) != ':') keyEnd++;
            // A key with no colon after it ends parsing and drops the rest.
            if (keyEnd >= body.length()) break;

            String key = StringOps.trim(body.substring(i, keyEnd)).toString().toUpperCase(java.util.Locale.US);
            i = keyEnd + 1;

            // Read value until unescaped ';'
            StringBuilder value = new StringBuilder();
            while (i < body.length()) {
                char c = body.charAt(i);
                // A trailing lone backslash is kept as a literal character.
                if (c == '\\' && i + 1 < body.length()) {
                    value.append(body.charAt(i + 1));
                    i += 2;
                } else if (c == ';') {
                    i++;
                    break;
                } else {
                    value.append(c);
                    i++;
                }
            }
            // Empty keys are dropped; a repeated key keeps its last value.
            if (key.length() > 0) {
                fields.put(key, value.toString());
            }
        }

        String ssid = fields.get("S");
        if (ssid == null) return null;

        String password = fields.get("P") != null ? fields.get("P") : "";
        String typeStr = fields.get("T") != null ? fields.get("T") : "nopass";

        EncryptionType encryption;
        String upper = typeStr.toUpperCase(java.util.Locale.US);
        // WPA3 and SAE are tested before the WPA prefix, so 'WPA2/WPA3' maps to WPA3 and 'WPA2'
        // maps to WPA. A missing T defaults to nopass, which is OPEN.
        if (upper.equals("NOPASS") || upper.length() == 0) encryption = EncryptionType.OPEN;
        else if (StringOps.contains(upper, "WPA3", false) || upper.equals("SAE")) encryption = EncryptionType.WPA3;
        else if (StringOps.startsWith(upper, "WPA", false)) encryption = EncryptionType.WPA;
        else if (upper.equals("WEP")) encryption = EncryptionType.WEP;
        else encryption = EncryptionType.UNKNOWN;

        String hiddenStr = fields.get("H");
        boolean isHidden = hiddenStr != null && hiddenStr.equalsIgnoreCase("true");

        return new WifiItem(original, ssid, password, encryption, isHidden, upper);
    }
}
