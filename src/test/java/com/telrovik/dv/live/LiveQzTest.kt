package com.telrovik.dv.live

import android.content.Context
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import camera.CameraStandIn
import camera.Family
import com.telrovik.dv.Cam
import com.telrovik.dv.R
import com.telrovik.dv.atv.CamConQZAtv
import com.telrovik.dv.live.Live.idle
import com.telrovik.dv.live.Live.until
import com.telrovik.dvCS.CameraMode
import com.telrovik.dvCSManager.CSManager
import com.telrovik.dvCom.progressDialog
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
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate

/** The QZ live view (CamConQZAtv) on the QZ camera stand-in: connect, status, record, photo, modes, zoom, gimbal, full screen, events, leaving, refused record, missing card. */
@RunWith(RobolectricTestRunner::class)
class LiveQzTest {
    private lateinit var cam: CameraStandIn
    private lateinit var live: ActivityController<CamConQZAtv>
    /**
     * A getter rather than a stored value, so each use reads the activity the controller currently
     * holds, including after configurationChange.
     */
    private val a get() = live.get()

    @Before
    fun setUp() {
        cam = Cam.start(Family.QZ)
        live = Live.open(CamConQZAtv::class.java)
        // Both are needed: tests compare the shutter's tag by drawable id to tell record from
        // photo and idle from running, so it must be set before any test looks at it.
        until("the camera state on screen") { a.mBinding.sdSpace.text.isNotEmpty() && a.mBinding.viewAction.tag != null }
    }

    @After
    fun tearDown() = Live.close(live, cam)

    /**
     * Gives the par value of every logged request for this cmd, in send order. The pattern takes
     * one digit after par=, so a start and a stop of one recording read back as ["1", "0"].
     */
    private fun pars(cmd: String) = cam.requests.mapNotNull { Regex("cmd=$cmd&par=(\\d)").find(it)?.groupValues?.get(1) }

    private fun photos() = File(cam.mediaDir, "photo").list()!!.size

    /** What the camera's own buttons do: the same request, not from the app. */
    private fun onCamera(cmd: String, par: String) {
        val c = URL("http://127.0.0.1:${cam.httpPort}/api/setdeviceinfo/?custom=1&cmd=$cmd&par=$par").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.inputStream.use { it.readBytes() }
    }

    /** The shutter buttons take one tap a second (unFastClick, on the wall clock). */
    private fun shutter(v: View) {
        // 1.1 s leaves a margin over the one-second guard; the sleep is real time because idling
        // the looper does not move the clock the guard reads.
        Thread.sleep(1_100)
        v.performClick()
    }

    /**
     * Builds a single-pointer event at (1, 1) with down and event time both now; DOWN and UP are
     * sent in separate calls, so a test can hold a button by idling between them.
     */
    private fun touch(v: View, action: Int) =
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1f, 1f, 0))

    @Test
    fun liveViewShowsTheStreamAndTheCameraStatus() {
        assertEquals(LocalDate.now(), cam.clock.toLocalDate())
        // The player container must be showing exactly the URL the active case reports for the
        // live stream.
        assertEquals(CSManager.activeCase.getLiveStreamUrl().data, Live.streamUrl(a.mBinding.viewPlayerContainer))
        assertTrue(a.mViewModel.player!!.isPlaying())
        assertEquals("1080P30", a.mBinding.resolution.text.toString().trim())
        assertEquals(View.VISIBLE, a.mBinding.imgSd.visibility)
        assertEquals("29.7 GB/29.7 GB", a.mBinding.sdSpace.text.toString())
        assertEquals(80, Live.batteryLevel(a.mBinding.batteryPercentage))
        assertEquals(R.mipmap.mode0_rec_blue_dhf, a.mode0_rec.tag)
        assertTrue(a.mBinding.viewSelectVideo.isSelected)
        assertEquals(R.mipmap.rcd_stop_ac, a.mBinding.viewAction.tag)

        // The new level shows only after the screen's next status refresh, so 5 s of looper time
        // is idled before waiting for 40.
        cam.setBattery(40, false)
        idle(5_000)
        until("the battery refresh") { Live.batteryLevel(a.mBinding.batteryPercentage) == 40 }
        until("the heartbeat on the event channel") { cam.requests.contains("TCP {\"cmd_id\":\"4016\"}") }
    }

    @Test
    fun shutterRecordsTimesAndStops() {
        // While recording, the file and settings buttons are hidden and the mode row, photo tab
        // and back button are disabled, so nothing can switch the camera mid-record.
        a.mBinding.viewAction.performClick()
        until("recording") { cam.isRecording && a.mBinding.viewAction.tag == R.mipmap.stop_rec_stop }
        assertEquals(View.GONE, a.mBinding.viewCamFile.visibility)
        assertEquals(View.GONE, a.mBinding.viewSett.visibility)
        assertFalse(a.mode4_ly.isEnabled)
        assertFalse(a.mBinding.viewSelectPhoto.isEnabled)
        assertFalse(a.mBinding.viewMainBack.isEnabled)
        // Idling 600 ms lets the first timer text show before the baseline is read; the wait then
        // needs at least 2 more seconds, e.g. 00:00:01 growing to 00:00:03.
        idle(600)
        val shown = a.mBinding.recTime.text.toString()
        until("the record time counting") { seconds(a.mBinding.recTime.text.toString()) >= seconds(shown) + 2 }

        // The full-screen shutter stops the same recording, so either button toggles one shared
        // state.
        a.mBinding.fullAction.performClick()
        until("stopped") { !cam.isRecording && a.mBinding.viewAction.tag == R.mipmap.rcd_stop_ac }
        // Idling 3 s past the stop makes sure no late status brings the timer back or locks the
        // controls again.
        idle(3_000)
        assertEquals(View.GONE, a.mBinding.recTime.visibility)
        assertEquals(View.VISIBLE, a.mBinding.viewCamFile.visibility)
        assertTrue(a.mode4_ly.isEnabled)
        assertTrue(a.mBinding.viewMainBack.isEnabled)
        // Exactly one start and one stop went to the camera.
        assertEquals(listOf("1", "0"), pars("1100"))
    }

    /**
     * Folds h:m:s into seconds: "01:02:03" gives ((0·60+1)·60+2)·60+3 = 3723; any number of fields
     * works, and a non-numeric part throws.
     */
    private fun seconds(hms: String) = hms.split(":").fold(0) { s, p -> s * 60 + p.toInt() }

    @Test
    fun refusedRecordAndMissingCardLeaveTheCameraIdle() {
        cam.refuseNext("1100")
        a.mBinding.viewAction.performClick()
        until("the refusal") { ShadowToast.getTextOfLatestToast() == a.getString(R.string.uashjkdnjskadbnj) }
        // 2 s more of looper time shows that nothing starts the recording afterwards.
        idle(2_000)
        assertFalse(cam.isRecording)
        assertEquals(R.mipmap.rcd_stop_ac, a.mBinding.viewAction.tag)
        assertEquals(View.GONE, a.mBinding.recTime.visibility)

        // Without a card the second tap is stopped on the app side: a toast and no request.
        cam.setSdPresent(false)
        until("the card gone from the screen") { a.mBinding.imgSd.visibility == View.GONE }
        a.mBinding.fullAction.performClick()
        idle(1_000)
        assertEquals(a.getString(R.string.vgasdvahkdbhjua), ShadowToast.getTextOfLatestToast())
        // Only the refused start reached the camera; the tap without a card sent nothing.
        assertEquals(listOf("1"), pars("1100"))
    }

    @Test
    fun photoModesTakeAndStopTheirShots() {
        // Taps a mode row and waits until the camera reports that mode, the row's icon carries its
        // selected drawable and mode0_ly is enabled again, which the test uses as the sign that
        // the controls are back.
        fun mode(row: View, icon: View, blue: Int, name: String) {
            row.performClick()
            until(name) { Live.firstFrame(a.mBinding.viewPlayerContainer); cam.workMode == name && icon.tag == blue && a.mode0_ly.isEnabled }
        }
        // Counts below are relative to this baseline: normal +1, burst +3 (before+4), auto none
        // because it is stopped before its interval, self-timer +1 (before+5), normal again +1
        // (before+6), cancelled self-timer none.
        val before = photos()
        mode(a.mode4_ly, a.mode4_pic, R.mipmap.mode4_pic_blue_sej, "NormalCaptureMode")
        shutter(a.mBinding.viewAction)
        until("one photo") { photos() == before + 1 && a.mode0_ly.isEnabled }

        mode(a.mode6_ly, a.mode6_continuous_pic, R.mipmap.mode6_continuous_pic_blue_drd, "ContinueCaptureMode")
        shutter(a.mBinding.fullAction)
        // One tap in continuous mode gives three photos.
        until("a burst of three, then the controls back") { photos() == before + 4 && a.mode0_ly.isEnabled }

        mode(a.mode5_ly, a.mode5_auto_pic, R.mipmap.mode5_auto_pic_blue_seih, "AutoCaptureMode")
        shutter(a.mBinding.viewAction)
        // Auto capture shows a countdown from the camera's interval; stopping it with fullAction
        // before that adds no photo, as the later before+5 count shows.
        until("the auto countdown") { a.mBinding.picTime.visibility == View.VISIBLE && a.mBinding.picTime.text.toString() == "5" } // the camera's 5 s interval
        shutter(a.mBinding.fullAction)
        until("auto capture stopped") { a.mBinding.picTime.visibility == View.GONE && a.mode0_ly.isEnabled }
        // Normal, continuous and auto each sent one start; only auto sent a stop.
        assertEquals(listOf("1", "1", "1", "0"), pars("1101"))

        mode(a.mode7_ly, a.mode7_time_pic, R.mipmap.mode7_time_pic_blue, "TimingCaptureMode")
        shutter(a.mBinding.viewAction)
        // The self-timer adds one photo and clears its countdown before the controls come back.
        until("the self-timer's photo, then the controls back") { photos() == before + 5 && a.mBinding.picTime.visibility == View.GONE && a.mode0_ly.isEnabled }
        assertTrue(progressDialog!!.isShowing) // while the camera stores the photo
        until("the camera's report closing the loading dialog") { !progressDialog!!.isShowing }
        assertFalse(ShadowToast.showedToast(a.getString(R.string.sgyadhgahudbywh))) // closed before its own timeout
        mode(a.mode4_ly, a.mode4_pic, R.mipmap.mode4_pic_blue_sej, "NormalCaptureMode")
        shutter(a.mBinding.viewAction)
        until("one more photo") { photos() == before + 6 && a.mode0_ly.isEnabled }
        // Two more starts (self-timer and normal shot) and no stops.
        assertEquals(listOf("1", "1", "1", "0", "1", "1"), pars("1101"))

        mode(a.mode7_ly, a.mode7_time_pic, R.mipmap.mode7_time_pic_blue, "TimingCaptureMode")
        shutter(a.mBinding.viewAction)
        // The wait catches the countdown at 2, still before the timer fires; the mode rows stay
        // locked while it runs.
        until("the self-timer countdown") { a.mBinding.picTime.text.toString() == "2" }
        assertFalse(a.mode0_ly.isEnabled)
        a.mBinding.fullAction.performClick() // before the camera's 3 s are up
        until("the self-timer cancelled") { a.mBinding.picTime.visibility == View.GONE && a.mode0_ly.isEnabled }
        // 5 s of looper time, past the camera's 3 s, shows the cancelled timer never took its
        // photo.
        idle(5_000)
        assertEquals(before + 6, photos())
        // The cancel goes to the camera as a 1101 stop, so the log ends with "1", "0".
        assertEquals(listOf("1", "1", "1", "0", "1", "1", "1", "0"), pars("1101"))
    }

    @Test
    fun modeRowsAndTabsSwitchTheCamera() {
        // rows, icons and modes are parallel lists walked by index; the order visits modes 1 to 7
        // and ends on 0, so the test ends with the camera back in video mode.
        val rows = listOf(a.mode1_ly, a.mode2_ly, a.mode3_ly, a.mode4_ly, a.mode5_ly, a.mode6_ly, a.mode7_ly, a.mode0_ly)
        val icons = listOf(a.mode1_slow_rec to R.mipmap.mode1_slow_rec_blue_rsdsd, a.mode2_loop_rec to R.mipmap.mode2_loop_rec_blue_fgx,
            a.mode3_timelapse_rec to R.mipmap.mode3_timelapse_rec_blue_ugiea, a.mode4_pic to R.mipmap.mode4_pic_blue_sej,
            a.mode5_auto_pic to R.mipmap.mode5_auto_pic_blue_seih, a.mode6_continuous_pic to R.mipmap.mode6_continuous_pic_blue_drd,
            a.mode7_time_pic to R.mipmap.mode7_time_pic_blue, a.mode0_rec to R.mipmap.mode0_rec_blue_dhf)
        val modes = listOf(1, 2, 3, 4, 5, 6, 7, 0)
        val labels = mutableSetOf<String>()
        for (i in rows.indices) {
            rows[i].performClick()
            // Picks the enum value whose name starts with MODE plus the number and an underscore,
            // e.g. MODE4_ for 4; first() throws if none matches.
            val mode = CameraMode.values().first { it.name.startsWith("MODE${modes[i]}_") }
            until("mode ${modes[i]}") { Live.firstFrame(a.mBinding.viewPlayerContainer); a.mViewModel.modeCurr == mode && icons[i].first.tag == icons[i].second && a.mode0_ly.isEnabled }
            // MODE_NAMES is indexed by mode number, so mode 4 maps to NormalCaptureMode.
            assertEquals(MODE_NAMES[modes[i]], cam.workMode)
            // Modes 0 to 3 record video and show the record button; 4 to 7 take photos and show
            // the photo button.
            assertEquals(if (modes[i] < 4) R.mipmap.rcd_stop_ac else R.mipmap.start_pic_start, a.mBinding.viewAction.tag)
            labels.add(a.mBinding.resolution.text.toString())
        }
        // More than two distinct labels over the eight modes shows that the resolution label
        // follows the mode.
        assertTrue("resolution labels $labels", labels.size > 2)

        // Each tab switches to the first mode of its group: photo to NormalCaptureMode, video back
        // to NormalRecordeMode with its 1080P30 label.
        a.mBinding.viewSelectPhoto.performClick()
        until("the photo tab") { Live.firstFrame(a.mBinding.viewPlayerContainer); cam.workMode == "NormalCaptureMode" && a.mode4_pic.tag == R.mipmap.mode4_pic_blue_sej }
        assertFalse(a.mBinding.viewSelectVideo.isSelected)
        a.mBinding.viewSelectVideo.performClick()
        until("the video tab and its resolution") {
            Live.firstFrame(a.mBinding.viewPlayerContainer)
            cam.workMode == "NormalRecordeMode" && a.mode0_rec.tag == R.mipmap.mode0_rec_blue_dhf && a.mBinding.resolution.text.toString().trim() == "1080P30"
        }
    }

    @Test
    fun pinchZoomsTheCamera() {
        // Spreading the pinch from 100 to 400 px steps the camera's zoom to 1, shown as x2x;
        // pinching back returns it to 0 and x1x.
        Live.pinch(a.mBinding.playLy, from = 100f, to = 400f)
        until("the zoom label from the camera") { cam.zoom == 1 && a.mBinding.zoomText.text.toString() == "x2x" }
        // A short idle keeps the two gestures apart.
        idle(100)
        Live.pinch(a.mBinding.playLy, from = 400f, to = 100f)
        until("zoomed out") { cam.zoom == 0 && a.mBinding.zoomText.text.toString() == "x1x" }
    }

    @Test
    fun fullScreenSwapsTheLayoutAndBack() {
        // The tap only requests landscape; Robolectric does not rotate on its own, so the test
        // sets the land qualifier and sends the configuration change before checking the landscape
        // layout.
        a.mBinding.viewFullScreen.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.requestedOrientation)
        RuntimeEnvironment.setQualifiers("+land")
        live.configurationChange()
        assertTrue(a.mBinding.viewFullScreen.isSelected)
        assertEquals(View.VISIBLE, a.mBinding.fullAction.visibility)
        assertEquals(View.VISIBLE, a.mBinding.mainLandBack.visibility)

        a.mBinding.mainLandBack.performClick()
        // This screen asks for portrait on the way back, where the YZ screen asks for
        // SCREEN_ORIENTATION_USER.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.requestedOrientation)
        RuntimeEnvironment.setQualifiers("+port")
        live.configurationChange()
        assertFalse(a.mBinding.viewFullScreen.isSelected)
        assertEquals(View.GONE, a.mBinding.fullAction.visibility)
        assertEquals(View.GONE, a.mBinding.mainLandBack.visibility)
    }

    @Test
    fun gimbalButtonsTapHoldAndResetUnderProtection() {
        assertEquals(View.VISIBLE, a.mBinding.llCcParent.visibility)
        // A tap, DOWN then UP, moves the pan one step, to -1.
        touch(a.mBinding.ivCcLeft, MotionEvent.ACTION_DOWN)
        touch(a.mBinding.ivCcLeft, MotionEvent.ACTION_UP)
        until("one step left") { cam.ptzPan == -1 }
        touch(a.mBinding.ivCcFlip, MotionEvent.ACTION_DOWN)
        touch(a.mBinding.ivCcFlip, MotionEvent.ACTION_UP)
        until("flipped") { cam.isPtzFlipped }

        touch(a.mBinding.ivCcRight, MotionEvent.ACTION_DOWN)
        idle(1_000)
        touch(a.mBinding.ivCcRight, MotionEvent.ACTION_UP)
        until("the end stop's protection on screen") { cam.isPtzProtected && a.mBinding.ptzProtectCard.visibility == View.VISIBLE }
        assertEquals(3, cam.ptzPan)
        assertFalse(a.mBinding.ivCcLeft.isEnabled)
        idle(500)
        // The 4005 count is taken before a tap on the disabled left button and must be unchanged
        // after it.
        val sent = pars("4005").size
        touch(a.mBinding.ivCcLeft, MotionEvent.ACTION_DOWN)
        touch(a.mBinding.ivCcLeft, MotionEvent.ACTION_UP)
        idle(500)
        assertEquals(sent, pars("4005").size)

        // btnExit resets the gimbal: pan back to 0, flip off, tip shown. The first two 4005 pars
        // must be the left step's and the flip's, in send order.
        a.mBinding.btnExit.performClick()
        until("reset") { a.mBinding.ptzProtectCard.visibility == View.GONE && a.mBinding.ivCcLeft.isEnabled }
        assertEquals(View.VISIBLE, a.mBinding.cvResetTips.visibility)
        assertEquals(0, cam.ptzPan)
        assertFalse(cam.isPtzFlipped)
        assertEquals(listOf("0", "2"), pars("4005").take(2))
        assertEquals("3", pars("4005").last())

        touch(a.mBinding.ivCcLeft, MotionEvent.ACTION_DOWN) // held on past the other end
        until("protection while the button is held") { cam.isPtzProtected && a.mBinding.ptzProtectCard.visibility == View.VISIBLE }
        touch(a.mBinding.ivCcLeft, MotionEvent.ACTION_UP) // a disabled button does not get it
        idle(500)
        Thread.sleep(500) // commands already on their way reach the camera
        // held counts every command, including ones still in flight after protection; another 1 s
        // of looper time plus 0.5 s of real time must add none.
        val held = pars("4005").size
        idle(1_000)
        Thread.sleep(500)
        assertEquals("no commands after protection", held, pars("4005").size)
    }

    @Test
    fun cameraEventsUpdateTheScreen() {
        // Exactly one event connection must be open, so the camera-side changes below reach the
        // screen over it.
        until("the event channel open") { cam.eventConnections == 1 }
        // Recording is started on the camera itself; the screen must show it and disable the file
        // button.
        onCamera("1100", "1")
        until("recording started on the camera") { a.mBinding.viewAction.tag == R.mipmap.stop_rec_stop && a.mBinding.recTime.visibility == View.VISIBLE }
        assertFalse(a.mBinding.viewCamFile.isEnabled)
        onCamera("1100", "0")
        until("recording stopped on the camera") { a.mBinding.viewAction.tag == R.mipmap.rcd_stop_ac && a.mBinding.recTime.visibility == View.GONE }

        cam.setSdPresent(false)
        until("no card") { a.mBinding.imgSd.visibility == View.GONE }
        cam.setSdPresent(true)
        until("the card back") { a.mBinding.imgSd.visibility == View.VISIBLE }


        // Posting 3034 with par 4 on the camera must move the view model to MODE4_PHOTO and leave
        // the stream playing again.
        onCamera("3034", "4")
        until("the camera's own mode change") { a.mViewModel.modeCurr == CameraMode.MODE4_PHOTO }
        until("the stream restarted") { a.mViewModel.player!!.isPlaying() }
    }

    @Test
    fun backAndLostWifiCloseTheScreenAndItsEventChannel() {
        until("the event channel open") { cam.eventConnections == 1 }
        // Back finishes the activity; then every registered network callback is told the network
        // is lost, and the toast must still show.
        a.mBinding.viewMainBack.performClick()
        assertTrue(a.isFinishing)
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // toList copies the callbacks first, so one that unregisters during onLost cannot change
        // the list being walked.
        shadowOf(cm).networkCallbacks.toList().forEach { it.onLost(ShadowNetwork.newInstance(7)) }
        idle(100)
        assertEquals(a.getString(R.string.sbgadjhdasdjkab), ShadowToast.getTextOfLatestToast())
        until("the event channel closed") { cam.eventConnections == 0 }
    }

    companion object {
        val MODE_NAMES = listOf("NormalRecordeMode", "SlowRecordeMode", "LoopRecordeMode", "TimeLapseMode",
            "NormalCaptureMode", "AutoCaptureMode", "ContinueCaptureMode", "TimingCaptureMode")
    }
}
