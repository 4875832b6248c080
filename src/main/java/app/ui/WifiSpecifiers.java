package app.ui;

import android.net.wifi.WifiNetworkSpecifier;
import android.net.wifi.WifiNetworkSuggestion;

/**
 * The framework Wi-Fi builders WifiConnector uses (API 29 and above).
 */
public final class WifiSpecifiers {
    private WifiSpecifiers() {
    }

    /** Nothing to set up before a specifier is built. */
    public static void prepareSpecifier() {
    }

    /** Nothing to set up before a suggestion is built. */
    public static void prepareSuggestion() {
    }

    public static WifiNetworkSpecifier.Builder specifierBuilder() {
        return new WifiNetworkSpecifier.Builder();
    }

    public static WifiNetworkSuggestion.Builder suggestionBuilder() {
        return new WifiNetworkSuggestion.Builder();
    }

    public static WifiNetworkSuggestion.Builder setWpa3Passphrase(WifiNetworkSuggestion.Builder builder, String passphrase) {
        return builder.setWpa3Passphrase(passphrase);
    }
}
