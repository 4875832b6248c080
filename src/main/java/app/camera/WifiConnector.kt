/*
 * Acts on QR payloads: it connects to Wi-Fi, copies text, describes a payload and opens a URL.
 * connect first tries a direct network request on API 29+, then a system prompt to save the
 * network on API 30+. Otherwise it copies the password and opens Wi-Fi settings. A step falls
 * through to the next one only when it throws. One network request at a time is tracked in
 * pendingCallback, which connect replaces and unregisterCallback clears.
 */
package app.camera

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.net.wifi.WifiNetworkSpecifier
import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.activity.DeferredRunnable
import app.camera.EncryptionType as Encryption
import app.ui.WifiSpecifiers
import com.lanratra.app.R
import java.util.concurrent.atomic.AtomicReference

object WifiConnector {

    /**
     * Holds the callback of the current network request, or null. Within this object it changes
     * only through atomic calls.
     */
    @JvmField
    val pendingCallback = AtomicReference<ConnectivityManager.NetworkCallback?>(null)
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun unregisterCallback(
        manager: ConnectivityManager,
        callback: ConnectivityManager.NetworkCallback,
    ) {
        // Clears pendingCallback only if it still holds this callback. If another callback has
        // replaced it, the method returns without touching the network binding or registration.
        val pending: AtomicReference<ConnectivityManager.NetworkCallback?> =
            pendingCallback
        while (true) {
            val compareAndSet: Boolean = pending.compareAndSet(callback, null)
            if (!compareAndSet) {
                if (pending.get() !== callback) return
            } else break
        }
        // Each call may throw, for example when the callback was already unregistered. Failures
        // are ignored so the other call still runs.
        try {
            manager.bindProcessToNetwork(null)
        } catch (_: Exception) {
        }
        try {
            manager.unregisterNetworkCallback(callback)
        } catch (_: Exception) {
        }
    }

    @JvmStatic
    fun connect(context: Context, wifi: WifiItem) {
        val applicationContext: Context = context.applicationContext
        val sdkInt: Int = Build.VERSION.SDK_INT
        val encryption: Encryption = wifi.encryption
        val ssid: String = wifi.ssid
        val password: String = wifi.password
        val hidden: Boolean = wifi.hidden
        // WifiNetworkSpecifier needs API 29. If this path throws, control leaves the labeled block
        // and goes on to the API 30 path.
        if (sdkInt >= 29) {
            run specifier@{
                try {
                    WifiSpecifiers.prepareSpecifier()
                    val specifierBuilder: WifiNetworkSpecifier.Builder =
                        WifiSpecifiers.specifierBuilder().setSsid(ssid).setIsHiddenSsid(hidden)
                    // An empty password, or OPEN or WEP security, leaves the specifier without a
                    // passphrase.
                    if (password.length != 0) {
                        when (encryption) {
                            Encryption.WPA3 -> {
                                specifierBuilder.setWpa3Passphrase(password)
                            }
                            // UNKNOWN is treated like WPA and gets a WPA2 passphrase.
                            Encryption.WPA, Encryption.UNKNOWN -> {
                                specifierBuilder.setWpa2Passphrase(password)
                            }
                            Encryption.OPEN, Encryption.WEP -> {}
                        }
                    }
                    val specifier: WifiNetworkSpecifier = specifierBuilder.build()
                    // The request removes the internet capability, which requests include by
                    // default, so a network without internet access can still match it.
                    val request: NetworkRequest =
                        NetworkRequest.Builder()
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .setNetworkSpecifier(specifier)
                            .build()
                    val manager: ConnectivityManager =
                        applicationContext.getSystemService(
                            Context.CONNECTIVITY_SERVICE
                        ) as ConnectivityManager
                    val pending: AtomicReference<ConnectivityManager.NetworkCallback?> =
                        pendingCallback
                    // Any earlier request is taken out and unregistered first, so at most one
                    // request stays registered through this object.
                    val stale: ConnectivityManager.NetworkCallback? = pending.getAndSet(null)
                    if (stale != null) {
                        try {
                            manager.unregisterNetworkCallback(stale)
                        } catch (_: Exception) {
                        }
                    }
                    val callback: WifiNetworkCallback = WifiNetworkCallback(wifi, manager)
                    // The callback is stored before requestNetwork, so pendingCallback already
                    // holds it by the time the system can invoke it.
                    pending.set(callback)
                    manager.requestNetwork(request, callback)
                    // 300000 ms is five minutes. After that delay, the DeferredRunnable gets the
                    // manager and this callback on the main thread.
                    mainHandler.postDelayed(
                        DeferredRunnable(manager, 8, callback),
                        300_000L,
                    )
                } catch (failure: Exception) {
                    Log.w("LanraTra", "WifiNetworkSpecifier failed", failure)
                    return@specifier
                }
                // Reached only when the request was issued without throwing. The return skips the
                // other paths.
                Toast.makeText(context, R.string.wifi_connecting, Toast.LENGTH_SHORT).show()
                return
            }
        }
        // ACTION_WIFI_ADD_NETWORKS needs API 30 and shows the system dialog for saving the
        // suggested network.
        if (sdkInt >= 30) {
            run suggestion@{
                try {
                    WifiSpecifiers.prepareSuggestion()
                    val suggestionBuilder: WifiNetworkSuggestion.Builder =
                        WifiSpecifiers.suggestionBuilder().setSsid(ssid).setIsHiddenSsid(hidden)
                    if (password.length != 0) {
                        when (encryption) {
                            Encryption.WPA3 -> {
                                if (sdkInt >= 29) WifiSpecifiers.setWpa3Passphrase(suggestionBuilder, password)
                            }
                            Encryption.WPA, Encryption.UNKNOWN -> {
                                suggestionBuilder.setWpa2Passphrase(password)
                            }
                            Encryption.OPEN, Encryption.WEP -> {}
                        }
                    }
                    val wifiSuggestion: WifiNetworkSuggestion = suggestionBuilder.build()
                    val intent: Intent = Intent(Settings.ACTION_WIFI_ADD_NETWORKS)
                    val arrayList: java.util.ArrayList<WifiNetworkSuggestion> =
                        arrayListOf(wifiSuggestion)
                    intent.putParcelableArrayListExtra(
                        Settings.EXTRA_WIFI_NETWORK_LIST,
                        arrayList,
                    )
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                } catch (failure: Exception) {
                    Log.w("LanraTra", "ACTION_WIFI_ADD_NETWORKS failed", failure)
                    return@suggestion
                }
                Toast.makeText(context, R.string.wifi_save_prompt, Toast.LENGTH_SHORT).show()
                return
            }
        }
        // This is the last path. A non-empty password is copied to the clipboard before the Wi-Fi
        // settings open.
        if (password.length > 0) {
            copyToClipboard(R.string.wifi_password_copied, context, password)
        } else {
            Toast.makeText(context, R.string.wifi_password_empty, Toast.LENGTH_SHORT).show()
        }
        val fallback: Intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        if (context !is Activity) {
            fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // If no activity handles the settings intent, a toast is shown and the exception does not
        // propagate.
        try {
            context.startActivity(fallback)
        } catch (failure: Exception) {
            Toast.makeText(context, R.string.wifi_open_settings, Toast.LENGTH_SHORT).show()
        }
    }

    @JvmStatic
    fun copyToClipboard(messageRes: Int, context: Context, text: String) {
        val clip: ClipboardManager =
            context.getSystemService(
                Context.CLIPBOARD_SERVICE
            ) as ClipboardManager
        clip.setPrimaryClip(ClipData.newPlainText("qr", text))
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun copyText(context: Context, text: String) =
        copyToClipboard(R.string.qr_copied, context, text)

    @JvmStatic
    fun describePayload(context: Context, payload: QrPayload): String = when(payload) {
        is UrlItem -> {
            payload.url
        }

        is WifiItem -> {
            buildString {
                append(
                    context.getString(
                        R.string.wifi_network_format,
                        payload.ssid,
                    )
                )
                append('\n')
                append(
                    context.getString(
                        R.string.wifi_security_format,
                        when (payload.encryption) {
                            Encryption.OPEN -> "Open"
                            Encryption.WPA -> "WPA/WPA2"
                            Encryption.WPA3 -> "WPA3"
                            Encryption.WEP -> "WEP"
                            // UNKNOWN is shown as a dash rather than a security name.
                            Encryption.UNKNOWN -> "—"
                        },
                    )
                )
                // Example: an open, visible network with an empty password gives only two lines.
                val password = payload.password
                if (password.length > 0) {
                    append('\n')
                    append(
                        context.getString(
                            R.string.wifi_password_format,
                            password,
                        )
                    )
                }
                if (payload.hidden) {
                    append('\n')
                    append(context.getString(R.string.wifi_hidden))
                }
            }
        }

        is TextItem -> {
            payload.raw
        }

        else -> throw NoWhenBranchMatchedException()
    }

    @JvmStatic
    fun openUrl(context: Context, url: String) {
        // Uri.parse does not validate the URL. Failures such as having no handler for the intent
        // become a toast.
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (failure: Exception) {
            Toast.makeText(context, R.string.qr_open_failed, Toast.LENGTH_SHORT).show()
        }
    }
}
