package com.telrovik.YzCS

import camera.CameraStandIn
import camera.Family
import com.telrovik.dv.Cam
import com.telrovik.dvCS.CameraAction
import com.telrovik.dvCS.CameraMode
import com.telrovik.dvCS.Chip
import com.telrovik.dvCS.dvcsLos.PlayerEvent
import com.telrovik.dvCS.dvcsPre.ListPreference
import com.telrovik.dvCS.dvcsPre.PrRstasj
import com.telrovik.dvCS.dvcsPre.PrSdSeskaj
import com.telrovik.dvCS.dvcsPre.SwitchPreference
import com.telrovik.dvCSManager.CSManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.LocalDate
import java.util.concurrent.CopyOnWriteArrayList

/** The YZ case as CSManager creates it for the YZ gateway, against the camera stand-in (HTTP, events over UDP 49142). */
@RunWith(RobolectricTestRunner::class)
class YzCaseTest {
    /**
     * The Robolectric application, passed as the Context for getPreferences.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var cam: CameraStandIn
    private lateinit var case: YZCs
    /**
     * A copy-on-write list, so the test can iterate it while the observer appends without a
     * ConcurrentModificationException.
     */
    private val events = CopyOnWriteArrayList<PlayerEvent>()

    @Before
    fun setUp() {
        // Cam.start must run first: it sets camera.host and the Wi-Fi gateway for which Cam.case
        // builds the case.
        cam = Cam.start(Family.YZ)
        // The cast fails the test if the YZ gateway does not yield a YZCs.
        case = Cam.case(events) as YZCs
    }

    @After
    fun tearDown() {
        CSManager.release()
        cam.stop()
    }

    /** The requests' paths, /app/ left out: "getsdinfo", "/customer/…/strings". */
    private fun paths() = cam.requests.map { it.substringAfter(' ').substringBefore('?').removePrefix("/app/") }

    private fun files(folder: String) = File(cam.mediaDir, folder).list()!!.size

    @Test
    fun connectSyncsClockReadsUuidAndTranslations() = runBlocking {
        CSManager.selectCase(Chip.YZ)
        // Selecting YZ while the YZ case is active must keep the same instance, not build a new
        // one.
        assertSame("a second YZ connect keeps the case", case, CSManager.activeCase)

        val connected = case.connectTo()
        assertTrue(connected.success)
        assertTrue(connected.data!!.hasSdCard)
        // The work modes are compared as an ordered list, so a reorder fails too.
        assertEquals(listOf("record", "capture", "timer", "auto", "burst", "slow", "loop", "timelapse"), case.supportWorkMode)
        assertTrue(case.syncTime().success)
        // Only the date is compared, so a clock set a few seconds off still passes.
        assertEquals(LocalDate.now(), cam.clock.toLocalDate())
        assertEquals("STANDIN-YZ-0001", case.getUuid())
        case.getTransMap()
        // This is the full ordered list of requests so far. setsystime, getdeviceattr and the
        // strings file follow syncTime, getUuid and getTransMap. The list is taken before
        // getLiveStreamUrl, so that call's requests are not counted.
        assertEquals(listOf("getproductinfo", "getmediainfo", "getsdinfo", "getparamitems", "setsystime", "getdeviceattr",
            "/customer/UI/release/assets/default/raw/strings/strings"), paths())
        assertEquals("rtsp://127.0.0.1:8554/liveRTSP/av1", case.getLiveStreamUrl().data)
    }

    @Test
    fun deviceStatusBatteryAndCard() = runBlocking {
        case.getTransMap()
        // data!! fails the test if the status came back without data.
        val status = case.getDeviceStatus().data!!
        assertEquals(CameraMode.MODE0_VIDEO, status.mode)
        assertFalse(status.recording)
        assertTrue(status.hasSdcard)
        assertTrue(status.soundRecord)
        assertEquals("1080P30", status.res)
        assertEquals("1080P30", status.resolution) // the option's translation for the phone's language
        assertEquals(CameraMode.MODE0_VIDEO, case.getCurrentMode())

        cam.setBattery(60, false)
        assertEquals(Pair(true, 60), case.getBatteryLevel().data)

        val sd = case.getSdInfo()
        // With a card present hasCard is "0"; emptySdCard and unreachableCamera show "1" when
        // there is no card or no camera.
        assertEquals("0", sd.hasCard)
        assertEquals(30436.0, sd.totalSpace, 0.0)
        assertEquals(cam.sdFreeMb.toDouble(), sd.freeSpace, 0.0)
        assertTrue(case.checkCard().data!!)
    }

    @Test
    fun deviceStatusOnAFreshCaseBeforeTheTranslations() = runBlocking {
        // a case made anew when Wi-Fi comes back (MainActivity), asked by the live view's resume before any getTransMap
        assertEquals("1080P30", case.getDeviceStatus().data!!.resolution)
    }

    @Test
    fun recordStartStopAndRefused() = runBlocking {
        // The count is taken first, so the check below needs exactly one new file in loop after a
        // start and stop.
        val videos = files("loop")
        assertTrue(case.record(CameraMode.MODE0_VIDEO, true).success)
        assertTrue(cam.isRecording)
        assertTrue(case.getMp4Mode())
        assertTrue(case.record(CameraMode.MODE0_VIDEO, false).success)
        assertFalse(cam.isRecording)
        assertEquals(videos + 1, files("loop"))
        // Each record call emits one ResultEvent, so a start and a stop give exactly two, in that
        // order.
        val results = events.filterIsInstance<PlayerEvent.ResultEvent>().map { it.result }
        assertEquals(listOf(CameraAction.ActionVideoStart, CameraAction.ActionVideoStop), results.map { it.action })
        assertTrue(results.all { it.success })

        // The refused start returns failure, the camera does not record, and the newest
        // ResultEvent carries the failure.
        cam.refuseNext("rec")
        assertFalse(case.record(CameraMode.MODE0_VIDEO, true).success)
        assertFalse(cam.isRecording)
        assertFalse(events.filterIsInstance<PlayerEvent.ResultEvent>().last().result.success)
    }

    @Test
    fun photoWorkModeAndZoom() = runBlocking {
        // Photos land in the event folder, one per successful capture.
        val photos = files("event")
        assertTrue(case.capture(CameraMode.MODE4_PHOTO, true).success)
        assertEquals(photos + 1, files("event"))
        cam.refuseNext("snapshot")
        assertFalse(case.capture(CameraMode.MODE4_PHOTO, true).success)

        assertTrue(case.set2Mode(CameraMode.MODE7_PHOTO_TIMER).success)
        // The timer photo mode is sent to the camera as the work mode "TimingCaptureMode".
        assertEquals("TimingCaptureMode", cam.workMode)
        assertEquals(CameraMode.MODE7_PHOTO_TIMER, case.getCurrentMode())

        repeat(3) { case.zoomDv(true) }
        assertEquals("zoom stops at its top level", 2, cam.zoom)
        assertTrue(case.zoomDv(false).success)
        assertEquals(1, cam.zoom)
    }

    @Test
    fun settingsReadAndSetOneValue() = runBlocking {
        case.getTransMap()
        val prefs = case.getPreferences(CameraMode.MODE0_VIDEO, app).data!!
        val resolution = prefs.first { it.key == "NRecRes" } as ListPreference
        assertEquals("Video resolution", resolution.title)
        // entryValue "3" is the index of the current entry: entries[3] is the 1080P30 that the
        // device status also reports.
        assertEquals("3", resolution.entryValue)
        assertEquals("1080P30", resolution.entries[3].name)
        assertTrue((prefs.first { it.key == "mic" } as SwitchPreference).isChecked)
        assertEquals("YZ-STANDIN", prefs.first { it.key == "versionInfo" }.summary)
        // The list also carries the card-format and reset items, told apart here by type.
        assertTrue(prefs.any { it is PrSdSeskaj } && prefs.any { it is PrRstasj })

        assertTrue(case.set2ParValue(resolution.key, "1", false).success)
        assertEquals("1", cam.getParam("NRecRes"))
    }

    @Test
    fun formatResetAndWifi() = runBlocking {
        // Recording is started first, so the format is seen to stop it and then empty all four
        // folders.
        case.record(CameraMode.MODE0_VIDEO, true)
        assertTrue(case.formatCard().success)
        assertFalse(cam.isRecording)
        assertEquals(0, files("loop") + files("event") + files("emr") + files("park"))

        case.zoomDv(true)
        assertTrue(case.restartDevice().success)
        assertEquals(0, cam.zoom)

        // as the settings screen sends them: name, then password
        assertTrue(case.set2WiFiName("CamNet").success)
        assertTrue(case.set2WiFiPwd("pass1234").success)
        assertEquals("CamNet", cam.wifiName)
        assertEquals("pass1234", cam.wifiPassword)
        // The refused name change fails and leaves the earlier name on the camera.
        cam.refuseNext("setwifi")
        assertFalse(case.set2WiFiName("Other").success)
        assertEquals("CamNet", cam.wifiName)
    }

    @Test
    fun albumListByFolderAndPageDeleteAndExit() = runBlocking {
        assertTrue(case.set2Mode(CameraMode.CASE_MODE_ALBUM_IN).success)
        assertTrue(cam.isAlbumMode)

        val videos = case.getMediaFiles("loop", 0).data!!
        // Files are listed newest name first.
        assertEquals(listOf("L0003.mp4", "L0002.mp4", "L0001.mp4"), videos.map { it.fileName })
        val v = videos[0]
        assertEquals("http://127.0.0.1:18080/loop/L0003.mp4", v.path)
        assertEquals("http://127.0.0.1:18080/app/getthumbnail?file=loop/L0003.mp4", v.thumbUrl)
        assertEquals(45, v.duration)
        // date is the file's modification time cut to whole seconds, e.g. 1699963200123 gives
        // 1699963200000.
        assertEquals(File(cam.mediaDir, "loop/L0003.mp4").lastModified() / 1000 * 1000, v.date)
        assertEquals(listOf("P0002.jpg", "P0001.jpg"), case.getMediaFiles("event", 0).data!!.map { it.fileName })
        // Page 1 asks for start=30&end=59, so page n covers files 30n to 30n+29. With three files
        // that page is empty.
        assertTrue(case.getMediaFiles("loop", 1).data!!.isEmpty())
        assertTrue(cam.requests.any { it.endsWith("getfilelist?folder=loop&start=30&end=59") })

        assertTrue(case.uploadCamFile(v.path).success)
        assertFalse(File(cam.mediaDir, "loop/L0003.mp4").exists())
        assertEquals(listOf("L0002.mp4", "L0001.mp4"), case.getMediaFiles("loop", 0).data!!.map { it.fileName })
        assertFalse("a file already gone", case.uploadCamFile(v.path).success)

        assertTrue(case.set2Mode(CameraMode.CASE_MODE_ALBUM_OUT).success)
        assertFalse(cam.isAlbumMode)
    }

    @Test
    fun emptySdCard() = runBlocking {
        // With the card out, the connect, checkCard and hasCard "1" all report no card. Recording
        // fails, and the file list is empty rather than missing.
        cam.setSdPresent(false)
        assertFalse(case.connectTo().data!!.hasSdCard)
        assertFalse(case.checkCard().data!!)
        assertEquals("1", case.getSdInfo().hasCard)
        assertFalse(case.record(CameraMode.MODE0_VIDEO, true).success)
        assertTrue(case.getMediaFiles("loop", 0).data!!.isEmpty())
    }

    @Test
    fun unreachableCamera() = runBlocking {
        cam.stop()
        assertFalse(case.connectTo().success)
        assertFalse(case.checkConnection().success)
        assertFalse(case.record(CameraMode.MODE0_VIDEO, true).success)
        assertEquals("1", case.getSdInfo().hasCard)
        assertTrue(case.getMediaFiles("loop", 0).data!!.isEmpty())
    }

    /**
     * There is no runBlocking around the whole test: until must run on the test thread so it can
     * pump the main looper between checks.
     */
    @Test
    fun cameraEventsReachTheObserver() {
        runBlocking { case.openEventConnection() }
        // An InfoEvent is awaited first, before anything is sent, so the camera events below are
        // not missed.
        until("listening") { events.any { it is PlayerEvent.InfoEvent } }
        runBlocking { case.record(CameraMode.MODE0_VIDEO, true) }
        // Each DataEvent is matched by the code string its data contains, one for the record and
        // another for the zoom.
        until("record event") { events.any { it is PlayerEvent.DataEvent && it.data!!.contains("\"5001\"") } }
        runBlocking { case.zoomDv(true) }
        until("zoom event") { events.any { it is PlayerEvent.DataEvent && it.data!!.contains("\"5004\"") } }
    }

    /** Idles the main looper (the event channel hands events over on it) until the condition holds. */
    private fun until(what: String, condition: () -> Boolean) {
        // Every wait gets a 5-second deadline.
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            // The deadline is checked on each pass, so a stuck wait fails with the condition's
            // name instead of hanging.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            // The sleep gives the event threads time to deliver before the next check.
            Thread.sleep(20)
        }
    }
}
