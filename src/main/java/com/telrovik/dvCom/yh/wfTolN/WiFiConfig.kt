package com.telrovik.dvCom.yh.wfTolN

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import androidx.annotation.RequiresApi
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Phone Wi-Fi helper: the gateway of the joined Wi-Fi (the camera's address while the phone is on
 * the camera's hotspot) and joining a network by name and password. init must run first; before
 * it every call reports no Wi-Fi.
 */
object WiFiConfig {
    private var context: Context? = null

    fun getInstance() = this

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * The DHCP gateway of the current Wi-Fi as dotted IPv4, e.g. "192.168.1.1". Null without a
     * Wi-Fi connection.
     */
    @Suppress("DEPRECATION")
    fun getWifiRouteAddress(): String? {
        val wifiManager = context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return null
        val gateway = wifiManager.dhcpInfo?.gateway ?: return null
        if (gateway == 0) return null
        // The int holds the address bytes lowest first: 0x0101A8C0 is 192.168.1.1.
        return "${gateway and 0xff}.${gateway shr 8 and 0xff}.${gateway shr 16 and 0xff}.${gateway ushr 24}"
    }

    /**
     * Joins the Wi-Fi network ssid, with password or, when it is empty, as an open network. Returns
     * whether the phone got onto it. From Android 10 the system asks the user, and the network is
     * bound to this process while the request stays registered; below it the network is added
     * and enabled.
     */
    suspend fun ziDonLianjieWiFi(ssid: String, password: String): Boolean {
        val ctx = context ?: return false
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestWifi(ctx, ssid, password)
        } else {
            enableWifi(ctx, ssid, password)
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private suspend fun requestWifi(ctx: Context, ssid: String, password: String): Boolean =
        suspendCancellableCoroutine { cont ->
            val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val specifier = WifiNetworkSpecifier.Builder().setSsid(ssid).apply {
                if (password.isNotEmpty()) setWpa2Passphrase(password)
            }.build()
            // A camera hotspot has no internet, so the request must not ask for it.
            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier)
                .build()
            // The callback is never unregistered: unregistering would drop the network again.
            cm.requestNetwork(request, object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    cm.bindProcessToNetwork(network)
                    if (cont.isActive) cont.resume(true)
                }

                override fun onUnavailable() {
                    if (cont.isActive) cont.resume(false)
                }
            })
        }

    @Suppress("DEPRECATION")
    private fun enableWifi(ctx: Context, ssid: String, password: String): Boolean {
        val wifiManager = ctx.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val config = WifiConfiguration().apply {
            SSID = "\"$ssid\""
            if (password.isEmpty()) {
                allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            } else {
                preSharedKey = "\"$password\""
            }
        }
        val id = wifiManager.addNetwork(config)
        return id != -1 && wifiManager.enableNetwork(id, true)
    }
}

