/*
 * Drives W18DVToolApi and the control object from getDVCtrl against a camera started by Cam.start
 * for the MStar family, with Robolectric supplying the application and main looper. setUp connects
 * and blocks until the initial reads are answered, so every test starts from a fully read camera.
 * tearDown disconnects and waits for the event port to be released before the next test binds it.
 * The tool answers on its own threads and posts to the main thread, so checks go through until,
 * which polls and drains the main looper. Download tests record listener calls as strings in Heard
 * and match them by file name.
 */
package com.lanterel.api

import android.app.Application
import android.os.Looper
import camera.CameraStandIn
import camera.Family
import com.telrovik.dv.Cam
import com.telrovik.dv.live.Live
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.json.JSONArray
import java.io.File
import java.time.Duration
import java.time.LocalDate
import java.util.Collections

/** The camera tool layer as the app reaches it, W18DVToolApi, against the MStar camera stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class W18DVToolApiTest {
    private lateinit var cam: CameraStandIn
    /**
     * Getters, not stored values: the application and the control object are looked up again on
     * each use, and dir is the cache subfolder the download tests write into.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val ctrl get() = W18DVToolApi.getDVCtrl()
    private val dir get() = File(app.cacheDir, "down")

    /** Waits for ok, running what the tool posted to the main thread. */
    private fun until(ms: Long = 10_000, ok: () -> Boolean) {
        // The deadline is fixed once, and the condition is checked before each sleep, so a
        // condition that is already true returns at once without idling the looper.
        val end = System.currentTimeMillis() + ms
        while (!ok()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Counts entries in one DCIM subfolder of the camera's media directory; the !! fails the test
     * if that folder is missing, because File.list returns null then.
     */
    private fun cardFiles(folder: String) = File(cam.mediaDir, "DCIM/$folder").list()!!.size

    @Before
    fun setUp() {
        cam = Cam.start(Family.MSTAR)
        W18DVToolApi.initTool(app) // as AllContext.initSdkIfNeed does
        W18DVToolApi.searchDevice()
        // Nine setting groups, a non-negative resolution value and a positive card total together
        // mean the initial reads have all been answered.
        until { W18DVToolApi.getAllSetData()?.length() == 9 && ctrl.getSetValue("Camera.Menu.NRecRes") >= 0 && ctrl.getTFCardSizeTotal() > 0 }
    }

    @After
    fun tearDown() {
        W18DVToolApi.disConnectDevice()
        cam.stop()
        until { Live.eventPortFree() } // its UDP port let go
        Thread.sleep(300) // its UDP and keep-alive threads look at their (static) run flag every 100 ms: let them end
    }

    @Test
    fun connectKeepsAliveFollowsTheCardAndDisconnects() {
        assertTrue(W18DVToolApi.isDeviceConnected())
        // Only the date is compared, so time passing between the clock being set and this check
        // cannot fail it.
        until { cam.clock.toLocalDate() == LocalDate.now() }
        until { "GET /cgi-bin/Config.cgi?action=set&property=StreamStatus&value=ON" in cam.requests }
        // 1000 MB on the camera must read back as 1000 shl 20 = 1,048,576,000 bytes once
        // updateDevStatus has asked again; while connected, updateDevStatus returns 0.
        cam.setSdTotalMb(1000)
        assertEquals(0, W18DVToolApi.updateDevStatus())
        until { ctrl.getTFCardSizeTotal() == 1000L shl 20 }
        cam.setSdPresent(false) // the camera's UDP event makes the tool ask for the card again
        until { ctrl.getTFCardSizeTotal() == 0L }
        W18DVToolApi.disConnectDevice()
        assertFalse(W18DVToolApi.isDeviceConnected())
        assertEquals(-1, W18DVToolApi.updateDevStatus())
    }

    @Test
    fun deviceInfo() {
        val info = W18DVToolApi.getDevInfos()
        assertEquals("V1.0.0-standin", info.getString("Camera.Menu.FWversion"))
        assertEquals("MODE0", info.getString("Camera.Menu.sysworkmode"))
        assertEquals(0, ctrl.getCurMode())
        assertEquals("1080P30", ctrl.getModeResolutionStr(0))
        assertEquals(1, ctrl.getRecordLoopTimeValue()) // 3MIN of 1MIN, 3MIN, 5MIN
        // Sizes come back in bytes, so the card's 30436 MB reads as 30436 shl 20 = 31,914,459,136.
        assertEquals(30436L shl 20, ctrl.getTFCardSizeTotal())
        assertEquals(cam.sdFreeMb shl 20, ctrl.getTFCardSizeLeft())
    }

    @Test
    fun allSettingsAndOneSetting() {
        val all = W18DVToolApi.getAllSetData()
        assertEquals("op_nrecres", all.getJSONArray(0).getJSONObject(0).getString("tag"))
        val gSensor = W18DVToolApi.getSetData("op_gsensor")
        assertEquals("G-sensor", gSensor.getString("name"))
        assertEquals("[\"OFF\",\"low\",\"middle\",\"high\"]", gSensor.getJSONArray("values").toString())
        assertEquals(2, W18DVToolApi.getSetData("op_format").getInt("type"))
    }

    @Test
    fun setValues() {
        // Index 3 of op_gsensor's values ("high") reaches the camera as HIGH and reads back as 3
        // under the Camera.Menu.GSensor key.
        assertEquals(0, ctrl.setSetValue("op_gsensor", 3))
        until { cam.getParam("GSensor") == "HIGH" }
        until { ctrl.getSetValue("Camera.Menu.GSensor") == 3 }
        // Mode 2's resolution index 1 lands in the camera's LRecRes parameter as 720P60, and the
        // same mode gives back that string.
        assertEquals(0, ctrl.setModeResolutionValue(2, 1))
        until { cam.getParam("LRecRes") == "720P60" }
        until { ctrl.getModeResolutionValue(2) == 1 }
        assertEquals("720P60", ctrl.getModeResolutionStr(2))
    }

    @Test
    fun recordOnOffThenPhoto() {
        val videos = cardFiles("Normal")
        assertEquals(0, ctrl.launch())
        until { cam.isRecording }
        until { ctrl.getRecordingTime() > 2 } // from the camera's rec_time events
        assertEquals(0, ctrl.abort())
        until { !ctrl.isRecording() }
        assertFalse(cam.isRecording)
        assertEquals(videos + 1, cardFiles("Normal"))

        assertEquals(0, ctrl.changeMode(4))
        until { ctrl.getCurMode() == 4 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // no launch within 1 s of a recording
        val photos = cardFiles("Photo")
        assertEquals(0, ctrl.launch())
        until { !ctrl.isCapturing() }
        assertEquals(photos + 1, cardFiles("Photo"))
    }

    @Test
    fun format() {
        assertTrue(ctrl.getTFCardSizeLeft() < ctrl.getTFCardSizeTotal())
        assertEquals(0, ctrl.formatDeviceCard())
        until { ctrl.getTFCardSizeTotal() == 0L } // card away while formatting
        until { ctrl.getTFCardSizeTotal() > 0 } // back after the camera's sd_format event
        assertEquals(0, cardFiles("Normal") + cardFiles("Photo"))
        assertEquals(ctrl.getTFCardSizeTotal(), ctrl.getTFCardSizeLeft())
    }

    @Test
    fun fileListCountAndDelete() {
        assertEquals(0, W18DVToolApi.refreshFileData())
        // There are six rows, in ascending ID order, so the first two rows and the window at
        // offset 1 overlap on N0002.
        until { W18DVToolApi.getAllFileCount() == 6 }
        val names = { a: JSONArray -> List(a.length()) { a.getJSONObject(it).getString("fileName") } }
        assertEquals(listOf("/DCIM/Normal/N0001.mp4", "/DCIM/Normal/N0002.mp4"),
            names(W18DVToolApi.getFilesOrderByTimeWithLength(2)))
        assertEquals(listOf("/DCIM/Normal/N0002.mp4", "/DCIM/Photo/P0001.jpg"),
            names(W18DVToolApi.getFilesOrderByTimeIndexAndLength(1, 2)))
        // In descending order, the last-made file (the Parking clip) comes first, and that is the
        // file deleted.
        val newest = names(W18DVToolApi.getAllFilesOrderByTimeDESC())[0]
        assertEquals("/DCIM/Parking/K0001.mp4", newest)
        assertEquals(0, W18DVToolApi.deleteDevFile(newest))
        until { cardFiles("Parking") == 0 }
        // The list is fetched again after the delete so that the count can drop from 6 to 5.
        W18DVToolApi.refreshFileData()
        until { W18DVToolApi.getAllFileCount() == 5 }
    }

    /** What the listener heard, as "<call> <file> [value]". */
    private class Heard : W18DLToolCallbackListener {
        /**
         * Listener calls arrive on the tool's threads while the test reads them, so the list is
         * synchronized.
         */
        val calls: MutableList<String> = Collections.synchronizedList(mutableListOf())
        override fun downloadStartRtn(fileName: String?) { calls += "start $fileName" }
        override fun downloadProgressRtn(fileName: String?, progress: Float) { calls += "progress $fileName $progress" }
        override fun downloadSpeedRtn(fileName: String?, speed: Long) { calls += "speed $fileName $speed" }
        override fun downloadSuccessRtn(fileName: String?) { calls += "success $fileName" }
        override fun downloadFailRtn(fileName: String?) { calls += "fail $fileName" }
        override fun downloadCancelRtn(fileName: String?) { calls += "cancel $fileName" }
        /**
         * Matches on the second space-separated word, which is the file name in every entry Heard
         * writes.
         */
        fun of(name: String) = calls.filter { it.split(" ")[1] == name }
    }

    /** A 3 MB video on the card: over the camera's link it takes more than a second. */
    private fun bigVideo() = File(cam.mediaDir, "DCIM/Normal/N0009.mp4").apply { writeBytes(ByteArray(3_000_000) { it.toByte() }) }

    @Test
    fun downloadReportsProgressAndSuccessAndAFailingUrlFails() {
        val video = bigVideo()
        val heard = Heard()
        W18DVToolApi.setDownloadCallbackListener(heard)
        // The missing file is queued first, yet its retries do not hold up N0009, whose success is
        // awaited within the default 10 s limit.
        W18DVToolApi.downloadFile("http://${cam.host}/DCIM/Normal/N0404.mp4", dir.path, "N0404.mp4")
        W18DVToolApi.downloadFile("http://${cam.host}/DCIM/Normal/N0009.mp4", dir.path, "N0009.mp4")
        until { "success N0009.mp4" in heard.calls }
        // Each byte is its index truncated to a byte, a 256-byte repeating pattern, so any lost,
        // doubled or misplaced chunk shows up in this comparison.
        assertArrayEquals(video.readBytes(), File(dir, "N0009.mp4").readBytes())
        val got = heard.of("N0009.mp4")
        assertEquals("start N0009.mp4", got.first())
        val progress = got.filter { it.startsWith("progress") }.map { it.split(" ")[2].toFloat() }
        // At least one progress value must be reported, and every one must lie strictly between 0
        // and 1; on failure, the message prints all calls for N0009.
        assertTrue(got.toString(), progress.isNotEmpty() && progress.all { it > 0f && it < 1f })
        assertTrue(got.any { it.startsWith("speed") && it.split(" ")[2].toLong() > 0 })
        // a file the camera does not have: retried 10 times 5 s apart, then reported failed
        until(70_000) { "fail N0404.mp4" in heard.calls }
        // The missing file gets only a start and a fail: no progress, speed or success.
        assertEquals(listOf("start N0404.mp4", "fail N0404.mp4"), heard.of("N0404.mp4"))
        assertFalse(File(dir, "N0404.mp4").exists())
    }

    @Test
    fun cancel() {
        bigVideo()
        val heard = Heard()
        W18DVToolApi.setDownloadCallbackListener(heard)
        W18DVToolApi.downloadFile("http://${cam.host}/DCIM/Normal/N0009.mp4", dir.path, "N0009.mp4")
        // Waiting for start means the cancel hits a download already under way, unlike in
        // cancelAtOnce.
        until { "start N0009.mp4" in heard.calls }
        W18DVToolApi.downloadCancel()
        until { "cancel N0009.mp4" in heard.calls }
        assertFalse("success N0009.mp4" in heard.calls)
        assertFalse(File(dir, "N0009.mp4").exists())
    }

    /** A cancel at once after the start, before the tool's download thread has begun, is kept. */
    @Test
    fun cancelAtOnce() {
        bigVideo()
        val heard = Heard()
        W18DVToolApi.setDownloadCallbackListener(heard)
        W18DVToolApi.downloadFile("http://${cam.host}/DCIM/Normal/N0009.mp4", dir.path, "N0009.mp4")
        W18DVToolApi.downloadCancel()
        // Waits for either outcome, so a lost cancel fails on the next line rather than by timing
        // out.
        until { "cancel N0009.mp4" in heard.calls || "success N0009.mp4" in heard.calls }
        assertEquals(listOf("start N0009.mp4", "cancel N0009.mp4"), heard.of("N0009.mp4"))
        assertFalse(File(dir, "N0009.mp4").exists())
    }
}
