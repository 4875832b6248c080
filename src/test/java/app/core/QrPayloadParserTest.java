/*
 * Checks QrPayloadParser.parseQrPayload on sample strings. Input is trimmed, links keep their text
 * and gain https when they have no scheme, WIFI: bodies are split into fields with backslash
 * escapes, and the T field maps to an encryption type.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import app.camera.EncryptionType;
import app.camera.TextItem;
import app.camera.UrlItem;
import app.camera.WifiItem;
import org.junit.Test;

/** QrPayloadParser's rules: links, Wi-Fi fields and security types, plain and blank text. */
public class QrPayloadParserTest {

    /**
     * The cast makes a payload that parses to anything other than a network fail with
     * ClassCastException.
     */
    private static WifiItem wifi(String raw) {
        return (WifiItem) QrPayloadParser.parseQrPayload(raw);
    }

    @Test
    public void linksAndText() {
        // A scheme in capitals is still a link, and the surrounding spaces and newline are removed
        // from both fields.
        assertEquals(new UrlItem("HTTPS://a.example/x", "HTTPS://a.example/x"),
                QrPayloadParser.parseQrPayload("  HTTPS://a.example/x \n"));
        assertEquals(new UrlItem("www.example.com", "https://www.example.com"),
                QrPayloadParser.parseQrPayload("www.example.com"));
        // Text after the host turns the whole payload into plain text.
        assertEquals(new TextItem("www.example.com is down"), QrPayloadParser.parseQrPayload("www.example.com is down"));
        assertEquals(new TextItem(""), QrPayloadParser.parseQrPayload(" \t "));
        // A WIFI: body without an S field is not a network.
        assertEquals(new TextItem("WIFI:T:WPA;P:x;;"), QrPayloadParser.parseQrPayload("WIFI:T:WPA;P:x;;"));
    }

    @Test
    public void wifiFields() {
        // The prefix and keys match in any case. The escapes \; \\ and \: become ; \ and :, and
        // the password keeps its leading space.
        WifiItem item = wifi("wifi:s:My\\;Net\\\\;p: pa\\:ss;H:TRUE;;");
        assertEquals("My;Net\\", item.ssid);
        assertEquals(" pa:ss", item.password);
        assertEquals(true, item.hidden);
        assertEquals(EncryptionType.OPEN, item.encryption); // no T field counts as nopass
        WifiItem open = wifi("WIFI:S:Cafe;H:yes;");
        assertEquals("", open.password);
        // H:yes is not read as hidden, while H:TRUE above is.
        assertEquals(false, open.hidden);
    }

    @Test
    public void securityTypes() {
        assertEquals(EncryptionType.WPA, wifi("WIFI:T:WPA;S:a;P:b;;").encryption);
        assertEquals(EncryptionType.WPA, wifi("WIFI:T:wpa2;S:a;P:b;;").encryption);
        // A mixed WPA2/WPA3 value is reported as WPA3, the same as SAE.
        assertEquals(EncryptionType.WPA3, wifi("WIFI:T:WPA2/WPA3;S:a;P:b;;").encryption);
        assertEquals(EncryptionType.WPA3, wifi("WIFI:T:SAE;S:a;P:b;;").encryption);
        assertEquals(EncryptionType.WEP, wifi("WIFI:T:WEP;S:a;P:b;;").encryption);
        assertEquals(EncryptionType.OPEN, wifi("WIFI:T:nopass;S:a;;").encryption);
        assertEquals(EncryptionType.UNKNOWN, wifi("WIFI:T:EAP;S:a;;").encryption);
    }
}
