package com.telrovik.dv.live

import android.content.Context
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import camera.CameraStandIn
import camera.Family
import com.telrovik.dv.Cam
import com.telrovik.dv.R
import com.telrovik.dv.atv.CamConYZAtv
import com.telrovik.dv.atv.SkipTransferAtv
import com.telrovik.dv.live.Live.idle
import com.telrovik.dv.live.Live.until
import com.telrovik.dvCSManager.CSManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.DatagramSocket
import java.net.URL
import java.time.LocalDate

/** The YZ live view (CamConYZAtv) on the YZ camera stand-in: connect, status, record (local record timer), photo, modes, zoom, full screen, events, leaving, lost event channel. */
@RunWith(RobolectricTestRunner::class)
class LiveYzTest {
    private lateinit var cam: CameraStandIn
    private lateinit var live: ActivityController<CamConYZAtv>
    private val a get() = live.get()
    /**
     * Set only by the test that takes the event port; closed in tearDown so the port is free for
     * the next test.
     */
    private var heldEventPort: DatagramSocket? = null

    @Before
    fun setUp() {
        cam = Cam.start(Family.YZ, 18482)
    }

    /**
     * Opens the screen and waits for the SD text and the shutter's tag, the camera's first status,
     * before a test acts.
     */
    private fun open() {
        live = Live.open(CamConYZAtv::class.java)
        until("the camera state on screen") { a.mBinding.sdSpace.text.isNotEmpty() && a.mBinding.viewAction.tag != null }
    }

    @After
    fun tearDown() {
        heldEventPort?.close()
        // live is lateinit, so the isInitialized check covers a test that fails before open.
        Live.close(if (::live.isInitialized) live else null, cam)
    }

    /**
     * Gives the value of every setparamvalue request for this param, in send order; unlike the QZ
     * pars it takes several digits, e.g. value=12 gives "12".
     */
    private fun values(param: String) = cam.requests.mapNotNull { Regex("setparamvalue\\?param=$param&value=(\\d+)").find(it)?.groupValues?.get(1) }

    @Test
    fun liveViewShowsTheStreamAndTheCameraStatus() {
        open()
        assertEquals(LocalDate.now(), cam.clock.toLocalDate())
        assertEquals(CSManager.activeCase.getLiveStreamUrl().data, Live.streamUrl(a.mBinding.viewPlayerContainer))
        assertTrue(a.mViewModel.player!!.isPlaying())
        assertEquals("1080P30", a.mBinding.resolution.text.toString())
        assertEquals("29.7 GB/29.7 GB", a.mBinding.sdSpace.text.toString())
        assertEquals(80, Live.batteryLevel(a.mBinding.batteryPercentage))
        // On this screen only mode0 (video) and mode4 (photo) are visible; the other six rows are
        // GONE.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE),
            listOf(a.mode0_ly, a.mode1_ly, a.mode2_ly, a.mode3_ly, a.mode4_ly, a.mode5_ly, a.mode6_ly, a.mode7_ly).map { it.visibility })

        cam.setBattery(35, false)
        // The new level shows only after the next status refresh, so 5 s of looper time is idled
        // first.
        idle(5_000)
        until("the battery refresh") { Live.batteryLevel(a.mBinding.batteryPercentage) == 35 }
    }

    @Test
    fun shutterRecordsWithTheLocalTimerAndStops() {
        open()
        a.mBinding.viewAction.performClick()
        until("recording") { cam.isRecording && a.mBinding.viewAction.tag == R.mipmap.stop_rec_stop }
        assertFalse(a.mBinding.viewCamFile.isEnabled)
        assertFalse(a.mode4_ly.isEnabled)
        // This screen counts record time itself, and the wait is for exactly 00:00:03.
        until("the record time counting") { a.mBinding.recTime.text.toString() == "00:00:03" }

        a.mBinding.fullAction.performClick()
        until("stopped") { !cam.isRecording && a.mBinding.viewAction.tag == R.mipmap.rcd_stop_ac }
        idle(3_000)
        assertEquals(View.GONE, a.mBinding.recTime.visibility)
        assertEquals(R.mipmap.rcd_stop_ac, a.mBinding.viewAction.tag)
        assertTrue(a.mBinding.viewCamFile.isEnabled)
        assertTrue(a.mode4_ly.isEnabled)
        // One start and one stop went out as rec values.
        assertEquals(listOf("1", "0"), values("rec"))
    }

    @Test
    fun shutterTakesAPhoto() {
        open()
        val before = File(cam.mediaDir, "event").list()!!.size
        a.mode4_ly.performClick()
        until("photo mode") { Live.firstFrame(a.mBinding.viewPlayerContainer); cam.workMode == "NormalCaptureMode" && a.mBinding.viewAction.tag == R.mipmap.start_pic_start && a.mode0_ly.isEnabled }
        a.mBinding.viewAction.performClick()
        until("one photo, then the controls back") { File(cam.mediaDir, "event").list()!!.size == before + 1 && a.mode0_ly.isEnabled }
    }

    @Test
    fun modeRowsAndTabsSwitchTheCamera() {
        open()
        // Each mode brings its own label: 12M for photo, 1080P30 for video.
        a.mode4_ly.performClick()
        until("photo mode and its resolution") {
            cam.workMode == "NormalCaptureMode" && a.mode4_pic.tag == R.mipmap.mode4_pic_blue_sej && a.mBinding.resolution.text.toString() == "12M"
        }
        assertEquals(R.mipmap.start_pic_start, a.mBinding.viewAction.tag)
        a.mode0_ly.performClick()
        until("video mode") { cam.workMode == "NormalRecordeMode" && a.mode0_rec.tag == R.mipmap.mode0_rec_blue_dhf }
        assertEquals(R.mipmap.rcd_stop_ac, a.mBinding.viewAction.tag)

        a.mBinding.viewSelectPhoto.performClick()
        until("the photo tab") { cam.workMode == "NormalCaptureMode" && a.mode4_pic.tag == R.mipmap.mode4_pic_blue_sej }
        a.mBinding.viewSelectVideo.performClick()
        until("the video tab and its resolution") {
            cam.workMode == "NormalRecordeMode" && a.mode0_rec.tag == R.mipmap.mode0_rec_blue_dhf && a.mBinding.resolution.text.toString() == "1080P30"
        }
        // Two row taps and two tab taps give four work_mode requests, alternating 1 and 0.
        assertEquals(listOf("1", "0", "1", "0"), values("work_mode"))
    }

    @Test
    fun pinchZoomsTheCamera() {
        open()
        Live.pinch(a.mBinding.playLy, from = 100f, to = 400f)
        until("the zoom label from the camera") { cam.zoom == 1 && a.mBinding.zoomText.text.toString() == "x2x" }
        idle(100)
        Live.pinch(a.mBinding.playLy, from = 400f, to = 100f)
        until("zoomed out") { cam.zoom == 0 && a.mBinding.zoomText.text.toString() == "x1x" }
    }

    @Test
    fun fullScreenSwapsTheLayoutAndBack() {
        open()
        a.mBinding.viewFullScreen.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.requestedOrientation)
        RuntimeEnvironment.setQualifiers("+land")
        live.configurationChange()
        assertTrue(a.mBinding.viewFullScreen.isSelected)
        assertEquals(View.VISIBLE, a.mBinding.fullAction.visibility)
        assertEquals(View.VISIBLE, a.mBinding.mainLandBack.visibility)

        a.mBinding.mainLandBack.performClick()
        // Unlike the QZ screen, back from full screen asks for SCREEN_ORIENTATION_USER, not
        // portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, a.requestedOrientation)
        RuntimeEnvironment.setQualifiers("+port")
        live.configurationChange()
        assertFalse(a.mBinding.viewFullScreen.isSelected)
        assertEquals(View.GONE, a.mBinding.fullAction.visibility)
        assertEquals(View.GONE, a.mBinding.mainLandBack.visibility)
    }

    @Test
    fun cameraEventsUpdateTheScreen() {
        open()
        // Here the event channel counts as open once its port is no longer free.
        until("the event channel open") { !Live.eventPortFree() }
        URL("http://${cam.host}/app/setparamvalue?param=rec&value=1").readText()
        until("recording started on the camera") { a.mBinding.viewAction.tag == R.mipmap.stop_rec_stop && a.mBinding.recTime.visibility == View.VISIBLE }
        URL("http://${cam.host}/app/setparamvalue?param=rec&value=0").readText()
        until("recording stopped on the camera") { a.mBinding.viewAction.tag == R.mipmap.rcd_stop_ac && a.mBinding.recTime.visibility == View.GONE }

        cam.setSdPresent(false)
        until("no card") { a.mBinding.imgSd.visibility == View.GONE }
        cam.setSdPresent(true)
        until("the card back") { a.mBinding.imgSd.visibility == View.VISIBLE }

        // An SD error shows the error text; clearing it hides the text again.
        cam.setSdError(true)
        until("the card error") { a.mBinding.sdErrorText.visibility == View.VISIBLE }
        cam.setSdError(false)
        until("the card healthy again") { a.mBinding.sdErrorText.visibility == View.GONE }
        // With the card healthy, the file button opens SkipTransferAtv; the wait reads the class
        // of the next started activity.
        a.mBinding.viewCamFile.performClick()
        until("the camera album opened") { shadowOf(a).nextStartedActivity?.component?.className == SkipTransferAtv::class.java.name }
    }


    @Test
    fun backAndLostWifiCloseTheScreenAndItsEventChannel() {
        open()
        until("the event channel open") { !Live.eventPortFree() }
        a.mBinding.viewMainBack.performClick()
        assertTrue(a.isFinishing)
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).networkCallbacks.toList().forEach { it.onLost(ShadowNetwork.newInstance(7)) }
        idle(100)
        assertEquals(a.getString(R.string.sbgadjhdasdjkab), ShadowToast.getTextOfLatestToast())
        // Closing the channel frees its port again.
        until("the event channel closed") { Live.eventPortFree() }
    }

    @Test
    fun eventChannelThatCannotOpenOffersToCloseTheApp() {
        // Holding the app's event port first makes the screen's own bind fail, which must bring up
        // the close-app dialog.
        heldEventPort = DatagramSocket(CameraStandIn.APP_EVENT_PORT)
        open()
        until("the close-app dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(a.getString(R.string.app_error), dialog.findViewById<TextView>(R.id.viewDialogMsg).text.toString())
        // Confirming that dialog finishes the activity.
        dialog.findViewById<View>(R.id.viewPlayerrorConfirm).performClick()
        assertTrue(a.isFinishing)
        live.pause().stop().destroy() // the screen goes; its event channel never opened
    }
}
