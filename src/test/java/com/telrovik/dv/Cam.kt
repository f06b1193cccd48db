package com.telrovik.dv

import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import camera.CameraStandIn
import camera.Family
import com.telrovik.dvCS.Case
import com.telrovik.dvCS.dvcsLos.CameraEventObserver
import com.telrovik.dvCS.dvcsLos.PlayerEvent
import com.telrovik.dvCSManager.CSManager
import com.telrovik.dvCom.yh.wfTolN.WiFiConfig
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Test help: the camera stand-in for a family, the app pointed at it, and the phone's Wi-Fi gateway of that family. */
object Cam {
    /** The gateway each family's camera gives the phone (little-endian, as WifiManager reports it). */
    private fun gateway(family: Family) = when (family) {
        Family.YZ -> 0x01A9A8C0   // 192.168.169.1
        Family.MSTAR -> 0x0101A8C0 // 192.168.1.1
        Family.QZ -> 0x010AA8C0    // 192.168.10.1
    }

    fun start(family: Family, port: Int = 18080): CameraStandIn {
        val cam = CameraStandIn(family, null, port).start()
        System.setProperty("camera.host", cam.host)
        setGateway(gateway(family))
        return cam
    }

    /** The case CSManager makes for the gateway set, as the app makes it; its events are added to events. */
    fun case(events: MutableList<PlayerEvent>? = null): Case {
        val app = RuntimeEnvironment.getApplication()
        WiFiConfig.init(app)
        CSManager.updateCase(app, true)
        events?.let { list ->
            CSManager.activeCase.addEventObserver(object : CameraEventObserver {
                override fun onEvent(event: PlayerEvent) {
                    list.add(event)
                }
            })
        }
        return CSManager.activeCase
    }

    fun setGateway(gateway: Int) {
        val wifi = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setDhcpInfo(DhcpInfo().apply { this.gateway = gateway })
    }
}
