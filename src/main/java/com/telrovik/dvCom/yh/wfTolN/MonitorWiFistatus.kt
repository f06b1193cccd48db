/*
 * Runs a process-wide singleton that watches Wi-Fi networks and passes connect and loss events to
 * listeners keyed by LifecycleOwner. init must run first: it stores the application context,
 * fetches ConnectivityManager, registers a Wi-Fi network callback and registers a broadcast
 * receiver. The network callback posts runnables to the main thread, and each runnable calls every
 * listener with whether its owner is currently started. Lifecycle observers added in addObserver
 * keep that visibility flag current and drop the owner on destroy. The receiver binds the process
 * to Wi-Fi when a network-state broadcast reports connected, and clears the binding when it
 * reports disconnected.
 */
package com.telrovik.dvCom.yh.wfTolN

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.HashMap
import kotlin.LazyThreadSafetyMode

class MonitorWiFistatus private constructor() {
    /**
     * Holds the application context from init. It stays null before init, so the receiver register
     * and unregister calls do nothing until then.
     */
    private var mContext: Context? = null

    private var connectivityManager: ConnectivityManager? = null

    private var lastLostTime: Long = 0

    /**
     * Main-looper handler, so listener callbacks run on the UI thread whatever thread the
     * ConnectivityManager callbacks arrive on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val wifiReceiver = WifiReceiver()


    companion object {
        // SYNCHRONIZED lazy creates the single instance exactly once, even if threads race on
        // first access.
        val instance: MonitorWiFistatus by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            MonitorWiFistatus()
        }

        /** Function form of [instance]. */
        @JvmName("obtainInstance")
        fun getInstance() = instance
    }

    /**
     * Both maps share the same keys: they are added in addObserver and removed on ON_DESTROY. The
     * visible value is true only between the owner's ON_START and ON_STOP.
     */
    private val lifecycleOwnerVisibleMap = HashMap<LifecycleOwner, Boolean>()
    private val lifecycleOwnerCallBackMap = HashMap<LifecycleOwner, OnWifiStatusChangeListener>()

    /**
     * Passes false when an owner has no visibility entry, so a missing flag counts as not visible.
     */
    private val lostRunnable = Runnable {
        if (lifecycleOwnerCallBackMap.isNotEmpty()) {
            for (lifecycleOwner in lifecycleOwnerCallBackMap.keys) {
                lifecycleOwnerCallBackMap[lifecycleOwner]?.apply {
                    onWifiLost(lifecycleOwnerVisibleMap[lifecycleOwner] ?: false)
                }
            }
        }
    }

    /**
     * 恢复数据通知界面
     */
    private val connectRunnable = Runnable {
        if (lifecycleOwnerCallBackMap.isNotEmpty()) {
            for (lifecycleOwner in lifecycleOwnerCallBackMap.keys) {
                lifecycleOwnerCallBackMap[lifecycleOwner]?.apply {
                    onWifiConnected(lifecycleOwnerVisibleMap[lifecycleOwner] ?: false)
                }
            }
        }
    }

    // Wifi状态监听
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onLost(network: Network) {
            super.onLost(network)
            lastLostTime = System.currentTimeMillis()
            // Removing before posting keeps at most one pending loss notification. If two onLost
            // calls arrive before the main thread runs, listeners are notified once.
            mainHandler.removeCallbacks(lostRunnable)
            mainHandler.post(lostRunnable)
        }

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // Connect and loss use separate runnables, so a loss followed by an availability
            // leaves both queued in that order.
            mainHandler.removeCallbacks(connectRunnable)
            mainHandler.post(connectRunnable)
        }
    }


    /**
     * The cast to ConnectivityManager is not a safe cast, so a null system service throws here.
     * The manager is set before observe(), which skips registration while it is null.
     */
    fun init(context: Context) {
        this.mContext = context.applicationContext;
        connectivityManager = mContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        observe();
        observeReceiver();
    }

    /**
     * Each owner starts as not visible. A newly added lifecycle observer is brought up to the
     * owner's current state, so an owner that is already started gets ON_START and is marked
     * visible. Adding the same owner again replaces its listener.
     */
    fun addObserver(lifecycleOwner: LifecycleOwner, listener: OnWifiStatusChangeListener) {
        lifecycleOwnerVisibleMap[lifecycleOwner] = false
        lifecycleOwnerCallBackMap[lifecycleOwner] = listener
        var observeEvent: Lifecycle.Event? = null
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // The observer unregisters itself on destroy. The when below still sees this
                // ON_DESTROY and removes both map entries, so a destroyed owner is neither
                // notified nor retained.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                }
                if (observeEvent == null || event == observeEvent) {
                    when (event) {
                        Lifecycle.Event.ON_START -> {
                            lifecycleOwnerVisibleMap[lifecycleOwner] = true
                        }
                        Lifecycle.Event.ON_STOP -> {
                            lifecycleOwnerVisibleMap[lifecycleOwner] = false
                        }

                        Lifecycle.Event.ON_DESTROY -> {
                            lifecycleOwnerVisibleMap.remove(lifecycleOwner)
                            lifecycleOwnerCallBackMap.remove(lifecycleOwner)
                        }
                        else -> {}
                    }
                }
            }
        }

        lifecycleOwner.lifecycle.addObserver(
            observer
        )
    }

    /**
     * The request filters on TRANSPORT_WIFI, so onAvailable and onLost fire only for Wi-Fi
     * networks.
     */
    private fun observe() {
        if (connectivityManager != null) {
            connectivityManager!!.registerNetworkCallback(
                NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), networkCallback
            );
        }
    }

    /**
     * The receiver branches only on WifiManager's RSSI, network-state and wifi-state actions. Any
     * other action it receives has no effect.
     */
    private fun observeReceiver() {
        val filter = IntentFilter()
        filter.addAction("android.net.wifi.STATE_CHANGE")
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        mContext?.registerReceiver(wifiReceiver, filter)
    }

    private fun unObserveReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException. That is
        // printed and swallowed here.
        try {
            mContext?.unregisterReceiver(wifiReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 绑定wifi
     */
    @Suppress("DEPRECATION")
    fun bindToWifi() {
        try {
            // Each call creates a new callback and therefore a separate network request. The
            // callback acts only on its first onAvailable.
            val networkCallback: NetworkCallback = object : NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        System.out.println("===============wifi绑定 ${connectivityManager != null}")
                        // Binds the whole process's traffic to this Wi-Fi network even when
                        // another network is the system default. This is done only on API 23 and
                        // above.
                        connectivityManager?.bindProcessToNetwork(network);
                    }
                    System.out.println("===============网络切换到wifi")
                    // Unregistering inside onAvailable makes the request one-shot: it is released
                    // as soon as a Wi-Fi network matches.
                    connectivityManager?.unregisterNetworkCallback(this)
                }
            }
            val request = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build()
            if (connectivityManager != null) {
                connectivityManager!!.requestNetwork(request, networkCallback)
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    inner class WifiReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            intent?.apply {
                if (action.equals(WifiManager.RSSI_CHANGED_ACTION)) {
                } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    // If the NetworkInfo extra or its state is missing, both checks below yield
                    // false and the broadcast is ignored.
                    val info = getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                    val boolean = info?.state?.let {
                        it == NetworkInfo.State.DISCONNECTED
                    } ?: false
                    if (boolean) {
                        System.out.println("123->  WifiReceiver wifi断开 ")
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Passing null clears any process binding, so traffic returns to the
                            // default network.
                            connectivityManager?.bindProcessToNetwork(null)
                        }
                    } else {
                        val boolean = info?.state?.let {
                            it == NetworkInfo.State.CONNECTED
                        } ?: false
                        if (boolean) {
                            System.out.println("123->  WifiReceiver wifi连接 ")
                            // Every CONNECTED broadcast issues a fresh request through bindToWifi.
                            bindToWifi()
                        }
                    }
                } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    when (getIntExtra(
                        WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_DISABLED
                    )) {
                        WifiManager.WIFI_STATE_DISABLING -> {

                        }
                        WifiManager.WIFI_STATE_DISABLED -> {

                        }
                        WifiManager.WIFI_STATE_ENABLING -> {

                        }
                        WifiManager.WIFI_STATE_ENABLED -> {
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * The Boolean each method receives is the owner's visibility at the moment the posted runnable
     * runs.
     */
    interface OnWifiStatusChangeListener {
        /**
         * 链接成功回调
         */
        fun onWifiConnected(visible: Boolean)

        /**
         * 网络断开回调
         */
        fun onWifiLost(visible: Boolean)
    }
}
