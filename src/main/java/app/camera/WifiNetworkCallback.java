package app.camera;

import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

/**
 * ConnectivityManager.NetworkCallback for a requested Wi‑Fi network.
 *
 * - onAvailable:   binds the process to the network so traffic is routed over it.
 * - onLost / onUnavailable: unregisters this callback through {@link WifiConnector}.
 */
public final class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final WifiItem activity;
    public final ConnectivityManager cm;

    public WifiNetworkCallback(WifiItem activity, ConnectivityManager cm) {
        super();
        this.activity = activity;
        this.cm = cm;
    }

    @Override
    public final void onAvailable(Network network) {
        Log.i("LanraTra", "Wi\u2011Fi available: " + activity.ssid);
        try {
            // If binding fails it is ignored, and the process stays on its current network.
            cm.bindProcessToNetwork(network);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onLost(Network network) {
        // Losing the network only unregisters; no process binding is undone here.
        WifiConnector.unregisterCallback(cm, this);
    }

    @Override
    public final void onUnavailable() {
        Log.w("LanraTra", "Wi\u2011Fi unavailable: ".concat(activity.ssid));
        // No network was delivered, so the callback is removed after logging.
        WifiConnector.unregisterCallback(cm, this);
    }
}
