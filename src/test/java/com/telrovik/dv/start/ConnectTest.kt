/*
 * Drives the connect page inside a MainActivity reached through the splash, with the consent flag
 * set so the pages get built. A ConnectivityManager shadow records each network request, so a test
 * can answer the app's Wi-Fi join through its callback. A camera server from Cam.start answers the
 * HTTP side on a fixed port. Tests click the page's buttons, then read started intents, toasts,
 * dialogs and CSManager's active case. until() waits wherever the answer comes back on another
 * thread.
 */
package com.telrovik.dv.start

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import camera.CameraStandIn
import camera.Family
import com.huawei.hms.hmsscankit.RemoteView
import com.telrovik.MstCS.MSCs
import com.telrovik.QzCS.QZCs
import com.telrovik.YzCS.YZCs
import com.telrovik.dv.Cam
import com.telrovik.dv.MainActivity
import com.telrovik.dv.R
import com.telrovik.dv.apC.AllContext
import com.telrovik.dv.atv.CamConYZAtv
import com.telrovik.dv.atv.ScanAtv
import com.telrovik.dv.atv.StartActivity
import com.telrovik.dv.fragment.ConFrgm
import com.telrovik.dvCS.ECs
import com.telrovik.dvCSManager.CSManager
import com.telrovik.dvCom.progressDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** The connect page as MainActivity shows it: the case follows the Wi-Fi, Wi-Fi settings and picker, QR scan and join. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ConnectTest.JoinRecorder::class])
class ConnectTest {
    /** Keeps the network requests the app makes (the Wi-Fi join), which Robolectric's shadow does not. */
    @Implements(ConnectivityManager::class)
    class JoinRecorder : ShadowConnectivityManager() {
        /**
         * Requests are kept in call order, so lastOrNull() is the join the app asked for most
         * recently.
         */
        val requests = mutableListOf<Pair<NetworkRequest, ConnectivityManager.NetworkCallback>>()

        @Implementation
        override fun requestNetwork(request: NetworkRequest, networkCallback: ConnectivityManager.NetworkCallback) {
            requests.add(request to networkCallback)
            // Passes the call on so the base shadow still handles the request as it would without
            // this recording.
            super.requestNetwork(request, networkCallback)
        }
    }

    private val port = 18171 // apart from the default, which other suites on the same machine may hold
    private val app = RuntimeEnvironment.getApplication()
    private val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private var cam: CameraStandIn? = null
    private lateinit var main: MainActivity
    private lateinit var con: ConFrgm

    @Before
    fun setUp() {
        // Set before StartActivity so no consent dialog keeps MainActivity from building its
        // pages. StartMainTest shows the fragments stay empty without it.
        AllContext.isPrivacyAgreed = true
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // The splash starts MainActivity only after 1500 ms. Its started intent is then passed on,
        // so MainActivity starts as the splash launched it.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
        main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        // single throws unless exactly one ConFrgm is attached, so a missing or doubled connect
        // page fails setup.
        con = main.supportFragmentManager.fragments.single { it is ConFrgm } as ConFrgm
    }

    @After
    fun tearDown() {
        // Stopping the server frees the fixed port for the next test's Cam.start.
        cam?.stop()
        CSManager.release()
    }

    @Test
    fun caseFollowsTheWifiGateway() {
        val net = ShadowNetwork.newInstance(7)
        // toList copies the callbacks first, so a callback that registers or unregisters while
        // being called cannot upset the iteration. The idle then runs what the callbacks posted.
        fun wifiUp() = shadowOf(cm).networkCallbacks.toList().forEach { it.onAvailable(net) }.also { ShadowLooper.idleMainLooper() }
        // the gateways of CSManager's table as WifiManager gives them: 192.168.169.1, 192.168.10.1, 192.168.1.1
        for ((gateway, case) in listOf(0x01A9A8C0 to YZCs::class.java, 0x010AA8C0 to QZCs::class.java, 0x0101A8C0 to MSCs::class.java)) {
            Cam.setGateway(gateway)
            wifiUp()
            // Each gateway in turn must switch the case, which shows the switch happens on every
            // onAvailable and not only the first.
            assertEquals(case, CSManager.activeCase.javaClass)
        }
        Cam.setGateway(0x0100000A) // a router that is no camera: the case stays
        wifiUp()
        assertEquals(MSCs::class.java, CSManager.activeCase.javaClass)

        shadowOf(cm).networkCallbacks.toList().forEach { it.onLost(net) }
        ShadowLooper.idleMainLooper()
        assertTrue(CSManager.activeCase is ECs)
    }

    @Test
    fun wifiSettingsAndPickerAfterAFailedConnect() {
        con.mBinding.conskdNea.performClick()
        // nextStartedActivity removes the intent it returns, so each check sees only what the
        // click just started.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).nextStartedActivity.action)
        con.mBinding.butGotoCon.performClick() // not on a camera's Wi-Fi
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).nextStartedActivity.action)

        cam = Cam.start(Family.YZ, port).also { it.stop() } // on its Wi-Fi, but the camera does not answer
        // Half a second of looper time runs what the app posted for the new network before the
        // button is pressed again.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        con.mBinding.butGotoCon.performClick()
        // Wrapped in until because the picker comes only after the app's request to the stopped
        // camera fails, and that outcome may arrive on another thread.
        val picker = until("the Wi-Fi picker") { shadowOf(main).nextStartedActivity }
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, picker.action)
        assertEquals(app.getString(R.string.hsjadvgasjhdgasd), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun scannedCodeJoinsTheCameraWifiAndOpensItsLiveView() {
        cam = Cam.start(Family.YZ, port)
        // All five permissions are granted so the click goes straight to ScanAtv. The last test
        // shows that without CAMERA a permission dialog comes first.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION)
        con.mBinding.conBuTSadac.performClick()
        val scanStart = shadowOf(main).nextStartedActivity
        assertEquals(ScanAtv::class.java.name, scanStart.component!!.className)

        // ScanAtv is built with the very intent main started, so it gets whatever extras the
        // connect page put there.
        val scan = Robolectric.buildActivity(ScanAtv::class.java, scanStart).setup().get()
        (scan.findViewById<FrameLayout>(R.id.rim).getChildAt(0) as RemoteView).deliver("WIFI ssid:[CAM_0001 ] pass:[12345678]")
        assertEquals(123, shadowOf(scan).resultCode)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // A second of idling lets ScanAtv finish after setting its result. The refusal test shows
        // the same idling does not finish it for a refused code.
        assertTrue(scan.isFinishing)

        // Hands ScanAtv's result back to main as the platform would when the scan activity
        // returns.
        shadowOf(main).receiveResult(scanStart, 123, shadowOf(scan).resultIntent)
        val (request, callback) = until("the join request") { Shadow.extract<JoinRecorder>(cm).requests.lastOrNull() }
        val wanted = request.networkSpecifier as WifiNetworkSpecifier
        // The code's SSID field is [CAM_0001 ] with a trailing space, and the specifier holds it
        // trimmed to CAM_0001.
        assertEquals("CAM_0001", wanted.ssidPatternMatcher.path)
        // The passphrase comes back wrapped in double quotes, the form WifiConfiguration uses for
        // a text PSK.
        assertEquals("\"12345678\"", wanted.wifiConfiguration.preSharedKey)

        // Answering the recorded callback tells the app the join succeeded. Until then the app
        // waits, as the next test's loading dialog shows.
        callback.onAvailable(ShadowNetwork.newInstance(8))
        val live = until("the live view") { shadowOf(main).nextStartedActivity }
        assertEquals(CamConYZAtv::class.java.name, live.component!!.className)
        assertTrue(CSManager.activeCase is YZCs)
        assertEquals("STANDIN-YZ-0001", AllContext.dvUid)
    }

    @Test
    fun scannedCodeOfAWifiThatIsNoCameraEndsTheLoading() {
        // Cam.start is not called here. The gateway alone marks the network as a home router, so
        // nothing answers as a camera.
        Cam.setGateway(0x0100000A) // a home router, no camera
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION)
        con.mBinding.conBuTSadac.performClick()
        val scanStart = shadowOf(main).nextStartedActivity
        val scan = Robolectric.buildActivity(ScanAtv::class.java, scanStart).setup().get()
        (scan.findViewById<FrameLayout>(R.id.rim).getChildAt(0) as RemoteView).deliver("WIFI ssid:[HOME_5G ] pass:[12345678]")
        shadowOf(main).receiveResult(scanStart, 123, shadowOf(scan).resultIntent)
        val (_, callback) = until("the join request") { Shadow.extract<JoinRecorder>(cm).requests.lastOrNull() }
        // The loading dialog stays up while the join waits for its callback. The !! fails if the
        // app never created the dialog.
        assertTrue(progressDialog!!.isShowing)

        callback.onAvailable(ShadowNetwork.newInstance(8))
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, until("the Wi-Fi picker") { shadowOf(main).nextStartedActivity }.action)
        ShadowLooper.idleMainLooper()
        assertFalse("loading still shown", progressDialog!!.isShowing)
    }

    @Test
    fun scanRefusesOtherCodesAndNeedsWifiAndPermissions() {
        val scan = Robolectric.buildActivity(ScanAtv::class.java).setup().get()
        (scan.findViewById<FrameLayout>(R.id.rim).getChildAt(0) as RemoteView).deliver("WIFI:S:CAM_0001;T:WPA;P:12345678;;")
        // The standard WIFI:S:…;T:…;P:… form is refused, and the SSID view shows the
        // yasduvgayusdhba message instead.
        assertEquals(app.getString(R.string.yasduvgayusdhba), scan.findViewById<TextView>(R.id.viewSSIDhw).text.toString())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Unlike with an accepted code, a second of idling neither finishes the activity nor sets
        // a result.
        assertFalse(scan.isFinishing)
        assertNull(shadowOf(scan).resultIntent)

        wifi.isWifiEnabled = false
        con.mBinding.conBuTSadac.performClick()
        assertEquals(app.getString(R.string.hjadvhadvbhs), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)

        wifi.isWifiEnabled = true
        // CAMERA is left out, so the click shows the permission dialog instead of starting
        // ScanAtv.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE)
        con.mBinding.conBuTSadac.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Location is already granted, so its row is hidden. The dialog lists only what is
        // missing.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.per_location_ly).visibility)
        dialog.findViewById<View>(R.id.pow_next).performClick()
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        // requestPermissions reaches Robolectric as a started activity with this action, so it is
        // popped here before the emptiness check.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).nextStartedActivity.action)
        assertNull("no scan before the grant", shadowOf(main).nextStartedActivity)
    }

    /** Runs the main looper (and its clock) until value gives non-null; the case's HTTP calls may answer on other threads. */
    private fun <T> until(what: String, value: () -> T?): T {
        // 200 rounds give at most 10 s of looper time (200 × 50 ms) and at least 2 s of real sleep
        // (200 × 10 ms), which leaves other threads time to answer.
        repeat(200) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            value()?.let { return it }
            Thread.sleep(10)
        }
        fail("no $what")
        // Kotlin sees fail, a Java method, as returning Unit, so this throw gives the function an
        // ending of type Nothing. The throw is never reached.
        throw AssertionError()
    }
}
