/*
 * Drives the QZCs case that Cam.case returns through CSManager against a camera started by
 * Cam.start for the QZ family, collecting every PlayerEvent the case emits in events. Numbered
 * commands are checked as the ordered list that cmds() pulls from the camera's request log, so
 * some tests pin the exact requests a sequence of calls sends. Events travel over a separate TCP
 * channel and are handed over on the main looper. Tests that need events therefore open the
 * channel with openEvents and wait with until, outside runBlocking. tearDown releases CSManager
 * before stopping the camera.
 */
package com.telrovik.QzCS

import camera.CameraStandIn
import camera.Family
import com.telrovik.dv.Cam
import com.telrovik.dvCS.CameraAction
import com.telrovik.dvCS.CameraMode
import com.telrovik.dvCS.Chip
import com.telrovik.dvCS.dvcsLos.PlayerEvent
import com.telrovik.dvCS.dvcsPre.ListPreference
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

/** The QZ case as CSManager creates it for the QZ gateway, against the camera stand-in (HTTP 8082, TCP 9999). */
@RunWith(RobolectricTestRunner::class)
class QzCaseTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var cam: CameraStandIn
    private lateinit var case: QZCs
    /**
     * The case fills this list while the test may be iterating it, and a copy-on-write list allows
     * that without locking.
     */
    private val events = CopyOnWriteArrayList<PlayerEvent>()

    @Before
    fun setUp() {
        cam = Cam.start(Family.QZ)
        case = Cam.case(events) as QZCs
    }

    @After
    fun tearDown() {
        CSManager.release()
        cam.stop()
    }

    /**
     * Keeps the number after cmd= from each logged request, in order; requests without one, such
     * as the TCP lines, are dropped.
     */
    private fun cmds() = cam.requests.mapNotNull { Regex("cmd=(\\d+)").find(it)?.groupValues?.get(1) }

    /** Idles the main looper (the event channel hands events over on it) until the condition holds. */
    private fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** Opens the event channel as the live view does and waits until the camera takes a heartbeat over it. */
    private fun openEvents() {
        // TCP requests are counted before opening, so growth means a heartbeat went over the new
        // channel; heartbeats are repeated because the first may be sent before the channel is up.
        val before = cam.requests.count { it.startsWith("TCP") }
        runBlocking { case.openEventConnection() }
        until("event connection") {
            runBlocking { case.sendHeartbeat() }
            cam.requests.count { it.startsWith("TCP") } > before
        }
    }

    @Test
    fun connectReadsPtzSetsClockAndLoadsTranslations() = runBlocking {
        CSManager.selectCase(Chip.QZ)
        assertSame("a second QZ connect keeps the case", case, CSManager.activeCase)

        assertTrue(case.connectTo().success)
        assertTrue(case.supportPtz)
        // Connecting reports PTZ support and an unprotected PTZ head as events, not only through
        // supportPtz.
        assertTrue(events.any { it is PlayerEvent.SupportEvent && it.supported })
        assertTrue(events.any { it is PlayerEvent.PtZProtect && !it.protected })
        assertTrue(case.syncTime().success)
        assertEquals(LocalDate.now(), cam.clock.toLocalDate())
        case.getTransMap()
        // connectTo, syncTime and getTransMap together send exactly these four commands, in this
        // order.
        assertEquals(listOf("2001", "2017", "3005", "3006"), cmds())
        // The two trailing spaces are part of the resolution as the case reports it, and
        // status.resolution carries them too.
        assertEquals("1080P30  ", case.getMp4FblCurr(CameraMode.MODE0_VIDEO).data)
        assertEquals("rtsp://127.0.0.1:8554/ch00", case.getLiveStreamUrl().data)
    }

    @Test
    fun deviceStatusBatteryAndCard() = runBlocking {
        case.getTransMap()
        val status = case.getDeviceStatus().data!!
        assertEquals(CameraMode.MODE0_VIDEO, status.mode)
        assertFalse(status.recording)
        assertEquals("1080P30  ", status.resolution)
        assertEquals(CameraMode.MODE0_VIDEO, case.getCurrentMode())

        cam.setBattery(60, false)
        assertEquals(Pair(true, 60), case.getBatteryLevel().data)

        val sd = case.getSdInfo()
        assertEquals("0", sd.hasCard)
        // Here totalSpace must match exactly, with no tolerance, and freeSpace equals the camera's
        // free MB.
        assertEquals(30436.0, sd.totalSpace, 0.0)
        assertEquals(cam.sdFreeMb.toDouble(), sd.freeSpace, 0.0)
        assertTrue(case.checkCard().data!!)
        cam.setSdPresent(false)
        assertEquals("1", case.getSdInfo().hasCard)
        assertFalse(case.checkCard().data!!)
        // Eight calls send six commands, with 2004 sent twice; any extra, missing or reordered
        // request fails this check.
        assertEquals(listOf("2005", "2008", "2002", "2009", "2004", "2004"), cmds())
    }

    @Test
    fun recordStartStopAndRefused() = runBlocking {
        assertTrue(case.record(CameraMode.MODE0_VIDEO, true).success)
        assertTrue(cam.isRecording)
        assertTrue(case.getMp4Mode())
        assertTrue(case.record(CameraMode.MODE0_VIDEO, false).success)
        assertFalse(cam.isRecording)
        val results = events.filterIsInstance<PlayerEvent.ResultEvent>().map { it.result }
        assertEquals(listOf(CameraAction.ActionVideoStart, CameraAction.ActionVideoStop), results.map { it.action })
        // There must be exactly two results, start then stop, both successful; they are read with
        // no wait after the calls return.
        assertTrue(results.all { it.success })

        cam.refuseNext("1100")
        assertFalse(case.record(CameraMode.MODE0_VIDEO, true).success)
        assertFalse(cam.isRecording)
        assertFalse(events.filterIsInstance<PlayerEvent.ResultEvent>().last().result.success)
    }

    @Test
    fun photoWorkModeAndZoom() = runBlocking {
        val photos = File(cam.mediaDir, "photo").list()!!.size
        assertTrue(case.capture(CameraMode.MODE4_PHOTO, true).success)
        assertEquals(photos + 1, File(cam.mediaDir, "photo").list()!!.size)

        assertTrue(case.set2Mode(CameraMode.MODE5_PHOTO_AUTO).success)
        assertEquals("AutoCaptureMode", cam.workMode)
        assertEquals(CameraMode.MODE5_PHOTO_AUTO, case.getCurrentMode())

        // One zoom step in gives text containing "2x" and a camera zoom of 1; one step out returns
        // it to 0.
        assertTrue(case.zoomDv(true).data!!.contains("2x"))
        assertEquals(1, cam.zoom)
        case.zoomDv(false)
        assertEquals(0, cam.zoom)
    }

    @Test
    fun ptzWithProtectEvent() {
        // Protect events come over the event channel, so the channel is opened before the head is
        // moved.
        openEvents()
        runBlocking {
            assertTrue(case.sendPtzDirectionCommand(QZPr.PtzDirection.LEFT).data!!.success)
            // Pan counts steps: LEFT gives -1, FLIP leaves pan unchanged, and three RIGHT steps
            // give -1 + 3 = 2.
            assertEquals(-1, cam.ptzPan)
            case.sendPtzDirectionCommand(QZPr.PtzDirection.FLIP)
            assertTrue(cam.isPtzFlipped)
            repeat(3) { case.sendPtzDirectionCommand(QZPr.PtzDirection.RIGHT) }
            assertEquals(2, cam.ptzPan)
        }
        // Two more RIGHT steps take the head to where the camera turns protection on; the wait
        // runs outside runBlocking so that until can idle the main looper.
        runBlocking { repeat(2) { case.sendPtzDirectionCommand(QZPr.PtzDirection.RIGHT) } }
        until("protect on") { events.any { it is PlayerEvent.PtZProtect && it.protected } }
        assertTrue(cam.isPtzProtected)
        runBlocking { case.sendPtzDirectionCommand(QZPr.PtzDirection.RESET) }
        // Protection is read from the latest PtZProtect event, because an earlier event already
        // says protected.
        until("protect off") { (events.last { it is PlayerEvent.PtZProtect } as PlayerEvent.PtZProtect).protected.not() }
        assertEquals(0, cam.ptzPan)
        assertFalse(cam.isPtzFlipped)
    }

    @Test
    fun settingsReadAndSetOneValue() = runBlocking {
        case.getTransMap()
        case.getDeviceStatus() // the live view reads the mode before the settings open
        val prefs = case.getPreferences(CameraMode.MODE0_VIDEO, app).data!!
        val resolution = prefs.first { it.key == "ml_record_resolution" } as ListPreference
        // entryValue "3" indexes entries, where entry 3 is named 1080P30.
        assertEquals("3", resolution.entryValue)
        assertEquals("1080P30", resolution.entries[3].name)
        assertTrue((prefs.first { it.key == "ml_device_beep" } as SwitchPreference).isChecked)

        assertTrue(case.set2ParValue("ml_record_resolution", "1", false).success)
        assertEquals("1", cam.getParam("ml_record_resolution"))
    }

    @Test
    fun formatResetAndWifi() = runBlocking {
        // Zoom is moved first so that restartDevice has a zoom of 1 to reset to 0.
        case.zoomDv(true)
        assertTrue(case.formatCard().success)
        assertEquals(0, File(cam.mediaDir, "video").list()!!.size + File(cam.mediaDir, "photo").list()!!.size)
        assertTrue(case.restartDevice().success)
        assertEquals(0, cam.zoom)

        assertTrue(case.set2WiFiInfo("CamNet", "pass1234").success)
        assertEquals("CamNet", cam.wifiName)
        assertEquals("pass1234", cam.wifiPassword)
        cam.refuseNext("3003")
        assertFalse(case.set2WiFiInfo("Other", "other123").success)
        assertEquals("pass1234", cam.wifiPassword) // no password after a refused name
        // Seven commands arrive in order, and no 3004 follows the refused 3003; that is how the
        // missing password request shows in the log.
        assertEquals(listOf("4004", "2005", "1030", "1031", "3003", "3004", "3003"), cmds())
    }

    @Test
    fun albumEnterListDeleteExit() = runBlocking {
        assertTrue(case.set2Mode(CameraMode.CASE_MODE_ALBUM_IN).success)
        assertTrue(cam.isAlbumMode)

        val out = app.cacheDir.absolutePath
        assertTrue(case.getDbFile(out))
        val videos = case.getMediaFilesDb("$out/DCF.db", 0).data!!
        assertEquals(listOf("V0002.mp4", "V0001.mp4"), videos.map { it.fileName })
        val v = videos[0]
        // The thumbnail and play-or-download URLs share the file's stem under .thumb, with .thm
        // and .sec endings.
        assertEquals("http://127.0.0.1:8082/mnt/SDCARD/video/V0002.mp4", v.path)
        assertEquals("http://127.0.0.1:8082/mnt/SDCARD/.thumb/V0002.thm", v.thumbUrl)
        assertEquals("http://127.0.0.1:8082/mnt/SDCARD/.thumb/V0002.sec", v.pathPlayOrdown)
        assertEquals(2, case.getMediaFilesDb("$out/DCF.db", 1).data!!.size)

        assertTrue(case.uploadCamFile(v.path).success)
        assertFalse(File(cam.mediaDir, "video/V0002.mp4").exists())
        // The list is read from the local DCF.db copy, so the copy is fetched again before the
        // deletion is checked.
        assertTrue(case.getDbFile(out))
        assertEquals(listOf("V0001.mp4"), case.getMediaFilesDb("$out/DCF.db", 0).data!!.map { it.fileName })

        assertTrue(case.set2Mode(CameraMode.CASE_MODE_ALBUM_OUT).success)
        assertFalse(cam.isAlbumMode)
        assertEquals(CameraMode.CASE_MODE_NONE, case.getCurrentMode())
    }

    @Test
    fun eventsReachTheCaseAgainAfterTheConnectionIsLost() {
        openEvents()
        cam.dropEventConnections()
        runBlocking { case.sendHeartbeat() } // to the closed connection: dropped without harm
        openEvents() // the next live view opens the channel again
        runBlocking { case.zoomDv(true) }
        // A DataEvent mentioning 5004 after the zoom shows that events flow over the reopened
        // channel; an InfoEvent must also have arrived.
        until("zoom event") { events.any { it is PlayerEvent.DataEvent && it.data!!.contains("5004") } }
        assertTrue(events.any { it is PlayerEvent.InfoEvent })
    }
}
