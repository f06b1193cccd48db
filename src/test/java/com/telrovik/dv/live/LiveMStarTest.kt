/*
 * Tests the MStar live view, CamConAtv, against a camera started through Cam.start. setUp opens
 * the view through Live.open and waits until the SD space text and the shutter's tag are both set,
 * so every test starts from a shown camera state. Checks read the camera through cam (requests,
 * isRecording, workMode, mediaDir) and the screen through mBinding and view tags holding icon
 * resource ids. until steps the main looper 50 ms at a time with short sleeps, so camera answers
 * on other threads arrive, and fails after 15 s. idle advances the looper clock for timed work
 * such as the heartbeat. tearDown destroys the view unless a test already did, then releases
 * CSManager and stops the camera.
 */
package com.telrovik.dv.live

import android.content.Context
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import camera.CameraStandIn
import camera.Family
import com.telrovik.dv.Cam
import com.telrovik.dv.R
import com.telrovik.dv.atv.CamConAtv
import com.telrovik.dv.live.Live.idle
import com.telrovik.dv.live.Live.until
import com.telrovik.dvCS.CameraMode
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
import java.net.URL
import java.time.LocalDate

/** The MStar live view (CamConAtv) on the MStar camera stand-in: connect, status, record, photo, modes, full screen, text events, leaving. */
@RunWith(RobolectricTestRunner::class)
class LiveMStarTest {
    private lateinit var cam: CameraStandIn
    private lateinit var live: ActivityController<CamConAtv>
    /**
     * Read from the controller on each use, so after configurationChange the checks see the
     * activity the controller now holds.
     */
    private val a get() = live.get()

    @Before
    fun setUp() {
        cam = Cam.start(Family.MSTAR, 18481)
        live = Live.open(CamConAtv::class.java)
        // The shutter's tag is null until the view has chosen its icon, so both conditions show
        // that the camera state has reached the screen.
        until("the camera state on screen") { a.mBinding.sdSpace.text.isNotEmpty() && a.mBinding.viewAction.tag != null }
    }

    @After
    fun tearDown() = Live.close(live, cam)

    /**
     * Each request ending in StreamStatus ON counts as one heartbeat.
     */
    private fun heartbeats() = cam.requests.count { it.endsWith("property=StreamStatus&value=ON") }

    /** What the camera's own buttons do: the same request, not from the app. */
    private fun onCamera(property: String, value: String) =
        URL("http://${cam.host}/cgi-bin/Config.cgi?action=set&property=$property&value=$value").readText()

    /**
     * The player container's ratio string, such as "h,16:9".
     */
    private fun ratio() = (a.mBinding.viewPlayerContainer.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio

    @Test
    fun liveViewShowsTheStreamAndTheCameraStatus() {
        // The camera's clock must be on today's date once the view is up.
        assertEquals(LocalDate.now(), cam.clock.toLocalDate())
        assertEquals(CSManager.activeCase.getLiveStreamUrl().data, Live.streamUrl(a.mBinding.viewPlayerContainer))
        assertTrue(a.mViewModel.player!!.isPlaying())
        assertEquals("1080P30", a.mBinding.resolution.text.toString())
        assertEquals(View.VISIBLE, a.mBinding.imgSd.visibility)
        assertEquals("29.7 GB/29.7 GB", a.mBinding.sdSpace.text.toString())
        assertEquals(View.GONE, a.mBinding.zoomText.visibility)
        assertEquals(R.mipmap.mode0_rec_blue_dhf, a.mode0_rec.tag)
        assertEquals("h,16:9", ratio())

        // With the count taken first, 5 s of looper clock must be followed by at least one more
        // heartbeat request.
        val beats = heartbeats()
        idle(5_000)
        until("the 5 s heartbeat") { heartbeats() > beats }
    }

    @Test
    fun playerErrorRestartsTheStreamUnlessTheScreenStoppedIt() {
        // Held before the error, so the same player object must report playing again.
        val player = a.mViewModel.player!!
        Live.playerError(a.mBinding.viewPlayerContainer)
        assertFalse(player.isPlaying())
        until("the stream played again") { player.isPlaying() }
        assertEquals(CSManager.activeCase.getLiveStreamUrl().data, Live.streamUrl(a.mBinding.viewPlayerContainer))

        // Once paused, an error must not restart playback within 2 s of clock; the test destroys
        // the view itself and close then skips it.
        live.pause()
        Live.playerError(a.mBinding.viewPlayerContainer)
        idle(2_000)
        assertFalse(player.isPlaying())
        live.stop().destroy()
    }

    @Test
    fun shutterRecordsTimesAndStops() {
        a.mBinding.viewAction.performClick()
        until("recording") { cam.isRecording && a.mBinding.viewAction.tag == R.mipmap.stop_rec_stop }
        // While recording, the file button is hidden and the mode row and back button are
        // disabled.
        assertEquals(View.GONE, a.mBinding.viewCamFile.visibility)
        assertFalse(a.mode4_ly.isEnabled)
        assertFalse(a.mBinding.viewMainBack.isEnabled)
        // The regex accepts 00:00:02 to 00:00:09, so the time shown has advanced at least two
        // seconds.
        until("the camera's record time") { a.mBinding.recTime.text.matches(Regex("00:00:0[2-9]")) }

        a.mBinding.fullAction.performClick()
        until("stopped") { !cam.isRecording && a.mBinding.viewAction.tag == R.mipmap.rcd_stop_ac }
        idle(3_000)
        assertEquals(View.GONE, a.mBinding.recTime.visibility)
        assertEquals(View.VISIBLE, a.mBinding.viewCamFile.visibility)
        assertTrue(a.mode4_ly.isEnabled)
        // Exactly one recordon and then one recordoff were sent, with no repeated requests.
        assertEquals(listOf("recordon", "recordoff"), cam.requests.mapNotNull { Regex("property=Video&value=(\\w+)").find(it)?.groupValues?.get(1) })
    }

    @Test
    fun shutterTakesAPhotoAndASelfTimedOne() {
        // Counts files in DCIM/Photo; list() is null when the folder is missing, which counts as
        // 0.
        fun photos() = File(cam.mediaDir, "DCIM/Photo").list()?.size ?: 0
        val before = photos()
        a.mode4_ly.performClick()
        // mode0_ly enabled again shows that the controls came back after the switch.
        until("photo mode") { cam.workMode == "NormalCaptureMode" && a.mode4_pic.tag == R.mipmap.mode4_pic_blue_sej && a.mode0_ly.isEnabled }
        a.mBinding.viewAction.performClick()
        until("one photo") { photos() == before + 1 && a.mode0_ly.isEnabled }

        a.mode7_ly.performClick()
        until("self-timer mode") { cam.workMode == "TimingCaptureMode" && a.mode7_time_pic.tag == R.mipmap.mode7_time_pic_blue && a.mode0_ly.isEnabled }
        Thread.sleep(1_100) // the shutter takes one tap a second (unFastClick, on the wall clock)
        a.mBinding.viewAction.performClick()
        // The countdown must reach "2" on screen while the controls stay disabled.
        until("the camera's countdown") { a.mBinding.picTime.visibility == View.VISIBLE && a.mBinding.picTime.text.toString() == "2" }
        assertFalse(a.mode0_ly.isEnabled)
        until("the timed photo, then the controls back") {
            // The final wait also needs the latest dialog to be closed, not only the photo saved.
            photos() == before + 2 && a.mBinding.picTime.visibility == View.GONE && a.mode0_ly.isEnabled && ShadowDialog.getLatestDialog()?.isShowing == false
        }
    }

    @Test
    fun modeRowsAndTabsSwitchTheCamera() {
        // Modes 1 to 7 come first and 0 last, so the loop ends back in the video mode the view
        // started in.
        val rows = listOf(a.mode1_ly, a.mode2_ly, a.mode3_ly, a.mode4_ly, a.mode5_ly, a.mode6_ly, a.mode7_ly, a.mode0_ly)
        val icons = listOf(a.mode1_slow_rec to R.mipmap.mode1_slow_rec_blue_rsdsd, a.mode2_loop_rec to R.mipmap.mode2_loop_rec_blue_fgx,
            a.mode3_timelapse_rec to R.mipmap.mode3_timelapse_rec_blue_ugiea, a.mode4_pic to R.mipmap.mode4_pic_blue_sej,
            a.mode5_auto_pic to R.mipmap.mode5_auto_pic_blue_seih, a.mode6_continuous_pic to R.mipmap.mode6_continuous_pic_blue_drd,
            a.mode7_time_pic to R.mipmap.mode7_time_pic_blue, a.mode0_rec to R.mipmap.mode0_rec_blue_dhf)
        // Index-aligned with rows and icons: rows[i] must switch to mode modes[i] and tag icons[i]
        // with its blue icon.
        val modes = listOf(1, 2, 3, 4, 5, 6, 7, 0)
        for (i in rows.indices) {
            rows[i].performClick()
            // The CameraMode constant for the mode number, by its "MODE<n>_" name prefix.
            val mode = CameraMode.values().first { it.name.startsWith("MODE${modes[i]}_") }
            until("mode ${modes[i]}") { a.mViewModel.modeCurr == mode && icons[i].first.tag == icons[i].second && a.mode0_ly.isEnabled }
            assertEquals(LiveQzTest.MODE_NAMES[modes[i]], cam.workMode)
            // Modes 0 to 3 give 16:9 and the record icon; for example mode 2 gives "h,16:9" with
            // rcd_stop_ac, and mode 5 gives "h,4:3" with start_pic_start.
            assertEquals(if (modes[i] < 4) "h,16:9" else "h,4:3", ratio())
            assertEquals(if (modes[i] < 4) R.mipmap.rcd_stop_ac else R.mipmap.start_pic_start, a.mBinding.viewAction.tag)
        }

        a.mBinding.viewSelectPhoto.performClick()
        until("the photo tab and its resolution") {
            cam.workMode == "NormalCaptureMode" && a.mode4_pic.tag == R.mipmap.mode4_pic_blue_sej && a.mBinding.resolution.text.toString() == "12M"
        }
        a.mBinding.viewSelectVideo.performClick()
        until("the video tab and its resolution") {
            cam.workMode == "NormalRecordeMode" && a.mode0_rec.tag == R.mipmap.mode0_rec_blue_dhf && a.mBinding.resolution.text.toString() == "1080P30"
        }
    }

    @Test
    fun fullScreenSwapsTheLayoutAndBack() {
        // Robolectric does not rotate on its own, so after the orientation request the qualifiers
        // are set and the configuration change is applied by hand.
        a.mBinding.viewFullScreen.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.requestedOrientation)
        RuntimeEnvironment.setQualifiers("+land")
        live.configurationChange()
        assertTrue(a.mBinding.viewFullScreen.isSelected)
        assertEquals(View.GONE, a.mBinding.viewFullScreen.visibility)
        assertEquals(View.GONE, a.mBinding.viewAction.visibility)
        // In landscape the status bar's bottom is tied to the player container; in portrait its
        // top sits below it.
        assertEquals(a.mBinding.viewPlayerContainer.id, (a.mBinding.statusBar.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom)

        a.mBinding.mainLandBack.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, a.requestedOrientation)
        RuntimeEnvironment.setQualifiers("+port")
        live.configurationChange()
        assertFalse(a.mBinding.viewFullScreen.isSelected)
        assertEquals(View.VISIBLE, a.mBinding.viewFullScreen.visibility)
        assertEquals(View.VISIBLE, a.mBinding.viewAction.visibility)
        assertEquals(View.VISIBLE, a.mBinding.viewMainBack.visibility)
        assertEquals(a.mBinding.viewPlayerContainer.id, (a.mBinding.statusBar.layoutParams as ConstraintLayout.LayoutParams).topToBottom)
        assertEquals("h,16:9", ratio())
    }

    @Test
    fun cameraTextEventsUpdateTheScreen() {
        // The port in use means the view is listening for camera events before the camera acts on
        // its own.
        until("the event channel open") { !Live.eventPortFree() }
        onCamera("Video", "recordon")
        // Recording started on the camera must show on screen through events alone: a record time
        // of 01 to 09 seconds and the stop icon.
        until("the camera's record time") { a.mBinding.recTime.text.matches(Regex("00:00:0[1-9]")) && a.mBinding.viewAction.tag == R.mipmap.stop_rec_stop }
        onCamera("Video", "recordoff")
        until("recording stopped on the camera") { a.mBinding.viewAction.tag == R.mipmap.rcd_stop_ac && a.mBinding.recTime.visibility == View.GONE }

        // Taking out and putting back the card must hide and then show the SD icon.
        cam.setSdPresent(false)
        until("no card") { a.mBinding.imgSd.visibility == View.GONE }
        cam.setSdPresent(true)
        until("the card back") { a.mBinding.imgSd.visibility == View.VISIBLE }

        // A mode change made on the camera stops the stream, which must then play again.
        onCamera("sysworkmode", "MODE4")
        until("the stream stopped for the camera's mode change") { !a.mViewModel.player!!.isPlaying() }
        until("the stream back") { a.mViewModel.player!!.isPlaying() }
    }


    @Test
    fun backClosesTheScreenAndItsEventChannel() {
        until("the event channel open") { !Live.eventPortFree() }
        a.mBinding.viewMainBack.performClick()
        assertTrue(a.isFinishing)
        // Robolectric does not finish a finishing activity by itself, so the lifecycle is driven
        // to destroy before the port is checked.
        live.pause().stop().destroy()
        until("the event channel closed") { Live.eventPortFree() }
    }

    @Test
    fun lostWifiClosesTheScreenAndItsEventChannel() {
        until("the event channel open") { !Live.eventPortFree() }
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Every registered network callback is told a network was lost, as when Wi-Fi drops.
        shadowOf(cm).networkCallbacks.toList().forEach { it.onLost(ShadowNetwork.newInstance(7)) }
        // 100 ms of looper clock lets the view react before the checks.
        idle(100)
        assertTrue(a.isFinishing)
        // The toast must be the app's own string for this case.
        assertEquals(a.getString(R.string.sbgadjhdasdjkab), ShadowToast.getTextOfLatestToast())
        until("the event channel closed") { Live.eventPortFree() }
    }
}
