/*
 * Drives the MSCs case that Cam.case obtains through CSManager against a camera started by
 * Cam.start for the MStar family. The tests cover connection, status, recording, settings, format,
 * reset, Wi-Fi, the album and deletion, and they check the MSCgR reply parser on its own. Case
 * calls are suspending, so each test runs inside runBlocking and inspects the camera right after
 * each call returns. tearDown releases CSManager before stopping the camera.
 */
package com.telrovik.MstCS

import camera.CameraStandIn
import camera.Family
import com.telrovik.dv.Cam
import com.telrovik.dvCS.CameraAction
import com.telrovik.dvCS.CameraMode
import com.telrovik.dvCS.dvcsLos.CameraEventObserver
import com.telrovik.dvCS.dvcsLos.PlayerEvent
import com.telrovik.dvCS.dvcsPre.ListPreference
import com.telrovik.dvCSManager.CSManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.time.LocalDate

/** The MStar case as CSManager makes it for the 192.168.1.1 gateway, against the camera stand-in. */
@RunWith(RobolectricTestRunner::class)
class MSCsTest {
    private lateinit var cam: CameraStandIn
    private lateinit var cs: MSCs
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        cam = Cam.start(Family.MSTAR)
        cs = Cam.case() as MSCs
    }

    @After
    fun tearDown() {
        CSManager.release()
        cam.stop()
    }

    /**
     * Unlike the count in W18DVToolApiTest, a missing folder counts as 0 here, so checks after a
     * format do not depend on the folder still existing.
     */
    private fun cardFiles(folder: String) = File(cam.mediaDir, "DCIM/$folder").list()?.size ?: 0

    @Test
    fun connectReadsStatusSetsTheClockAndLoadsStrings() = runBlocking {
        assertTrue(cs.connectTo().success)
        assertEquals("rtsp://${cam.host}/liveRTSP/av1", cs.getLiveStreamUrl().data)
        assertEquals(cam.wifiName, cs.deviceName)
        assertTrue(cs.syncTime().success)
        assertEquals(LocalDate.now(), cam.clock.toLocalDate())
        cs.getTransMap()
        assertTrue(cam.requests.contains("GET /customer/UI/release/assets/default/raw/strings/strings"))
    }

    @Test
    fun deviceStatusAndSdInfo() = runBlocking {
        val status = cs.getDeviceStatus()
        assertEquals(CameraMode.MODE0_VIDEO, status.data!!.mode)
        assertEquals("1080P30", status.data!!.resolution)
        assertFalse(status.data!!.recording)
        val sd = cs.getSdInfo()
        // hasCard is "0" with a card and "1" without one, as the two reads here show.
        assertEquals("0", sd.hasCard)
        // totalSpace is in MB: 30436 here, against 30436 shl 20 bytes in W18DVToolApiTest, with a
        // 0.5 tolerance.
        assertEquals(30436.0, sd.totalSpace, 0.5)
        cam.setSdPresent(false)
        assertEquals("1", cs.getSdInfo().hasCard)
    }

    @Test
    fun heartbeatSendsStreamStatusOn() = runBlocking {
        cs.sendHeartbeat()
        assertTrue(cam.requests.contains("GET /cgi-bin/Config.cgi?action=set&property=StreamStatus&value=ON"))
    }

    @Test
    fun recordStartsAndStopsAndReportsTheResult() = runBlocking {
        val actions = mutableListOf<CameraAction>()
        // The observer is added before recording so that it sees both results; only successful
        // ResultEvents are kept, and the list is read right after the second record returns, with
        // no wait.
        cs.addEventObserver(object : CameraEventObserver {
            override fun onEvent(event: PlayerEvent) {
                if (event is PlayerEvent.ResultEvent && event.result.success) actions.add(event.result.action)
            }
        })
        assertTrue(cs.record(CameraMode.MODE0_VIDEO, true).success)
        assertTrue(cam.isRecording)
        assertTrue(cs.record(CameraMode.MODE0_VIDEO, false).success)
        assertFalse(cam.isRecording)
        assertEquals(listOf(CameraAction.ActionVideoStart, CameraAction.ActionVideoStop), actions)
    }

    @Test
    fun refusedCommandIsAFailure() = runBlocking {
        // "709" answers a refused command (HTTP 200): the case reports failure, the result event too.
        var failed = false
        cs.addEventObserver(object : CameraEventObserver {
            override fun onEvent(event: PlayerEvent) {
                if (event is PlayerEvent.ResultEvent && !event.result.success) failed = true
            }
        })
        cam.refuseNext("Video")
        // The failure must show in the returned result and in the event the observer receives.
        assertFalse(cs.record(CameraMode.MODE0_VIDEO, true).success)
        assertFalse(cam.isRecording)
        assertTrue(failed)
    }

    @Test
    fun photoIsTaken() = runBlocking {
        cs.set2Mode(CameraMode.MODE4_PHOTO)
        val before = cardFiles("Photo")
        assertTrue(cs.capture(CameraMode.MODE4_PHOTO, true).success)
        assertEquals(before + 1, cardFiles("Photo"))
    }

    @Test
    fun workModeIsSetAndReadBack() = runBlocking {
        // MODE7_PHOTO_TIMER maps to the camera's TimingCaptureMode, and both getCurrentMode and
        // the status report map it back.
        assertTrue(cs.set2Mode(CameraMode.MODE7_PHOTO_TIMER).success)
        assertEquals("TimingCaptureMode", cam.workMode)
        assertEquals(CameraMode.MODE7_PHOTO_TIMER, cs.getCurrentMode())
        assertEquals(CameraMode.MODE7_PHOTO_TIMER, cs.getDeviceStatus().data!!.mode)
    }

    @Test
    fun settingsReadMenusWithValuesAndSetOne() = runBlocking {
        // The video-mode menu comes back with current values filled in: NRecRes is a
        // ListPreference holding 1080P30, and the SD0 and FactoryReset entries are present too.
        val prefs = cs.getPreferences(CameraMode.MODE0_VIDEO, app).data!!
        val res = prefs.first { it.key == "NRecRes" } as ListPreference
        assertEquals("Video resolution", res.title)
        assertEquals("1080P30", res.getvalue())
        assertTrue(prefs.any { it.key == "SD0" } && prefs.any { it.key == "FactoryReset" })
        assertTrue(cs.set2ParValue("NRecRes", "4K30", false).success)
        assertEquals("4K30", cam.getParam("NRecRes"))
    }

    @Test
    fun formatWaitsForTheCardToComeBack() = runBlocking {
        // Recording is started first: formatCard must stop it, empty both folders and return only
        // once the card reads as present again, since hasCard "0" is checked straight after.
        cs.record(CameraMode.MODE0_VIDEO, true)
        assertTrue(cs.formatCard().success)
        assertFalse(cam.isRecording)
        assertEquals(0, cardFiles("Normal") + cardFiles("Photo"))
        assertEquals("0", cs.getSdInfo().hasCard)
    }

    @Test
    fun factoryResetRestoresDefaults() = runBlocking {
        cs.set2ParValue("NRecRes", "4K30", false)
        cs.set2Mode(CameraMode.MODE4_PHOTO)
        assertTrue(cs.restartDevice().success)
        assertEquals("1080P30", cam.getParam("NRecRes"))
        assertEquals("NormalRecordeMode", cam.workMode)
    }

    @Test
    fun wifiNameAndPassword() = runBlocking {
        assertTrue(cs.set2WiFiName("MyCam").success)
        assertTrue(cs.set2WiFiPwd("87654321").success)
        assertEquals("MyCam", cam.wifiName)
        assertEquals("87654321", cam.wifiPassword)
        assertTrue(cs.set2WiFiPwd("pass 12&34").success) // a space and an ampersand reach the camera as typed
        assertEquals("pass 12&34", cam.wifiPassword)
    }

    @Test
    fun albumEntersListsFromDcfDbAndExits() = runBlocking {
        // Album mode is entered before the DCF.db copy is fetched into the external cache
        // directory, and it is left at the end.
        assertTrue(cs.set2Mode(CameraMode.CASE_MODE_ALBUM_IN).success)
        assertTrue(cam.isAlbumMode)
        val dir = app.externalCacheDir!!.path
        assertTrue(cs.getDbFile(dir))
        // The second argument picks the kind of row: 0 gives the 4 videos and 2 gives the 2
        // photos, which carry type 1 and a full HTTP URL under DCIM/Photo.
        val videos = cs.getMediaFilesDb("$dir/DCF.db", 0).data!!
        val photos = cs.getMediaFilesDb("$dir/DCF.db", 2).data!!
        assertEquals(4, videos.size)
        assertEquals(2, photos.size)
        assertTrue(photos.all { it.type == 1 && it.path.startsWith("http://${cam.host}/DCIM/Photo/") })
        assertTrue(cs.set2Mode(CameraMode.CASE_MODE_ALBUM_OUT).success)
        assertFalse(cam.isAlbumMode)
    }

    @Test
    fun deleteRemovesTheFileFromTheCard() = runBlocking {
        val dir = app.externalCacheDir!!.path
        cs.getDbFile(dir)
        val video = cs.getMediaFilesDb("$dir/DCF.db", 0).data!!.first { it.path.contains("/Normal/") }
        val before = cardFiles("Normal")
        // uploadCamFile removes the file from the card here; a second call on the same path fails
        // because the file is gone.
        assertTrue(cs.uploadCamFile(video.path).success)
        assertEquals(before - 1, cardFiles("Normal"))
        assertFalse(cs.uploadCamFile(video.path).success)
    }

    @Test
    fun converterRules() {
        val c = MSCgR()
        // A reply is a status code line, an OK line, then key=value lines; the text after = is
        // kept untouched, leading space included.
        val ok = c.onConvert("0\nOK\nCamera.Menu.NRecRes=1080P30\nNet.WIFI_AP.SSID= cam\n")
        assertEquals(0, ok.code)
        assertEquals("1080P30", ok.attr("Camera.Menu.NRecRes"))
        assertEquals(" cam", ok.attr("Net.WIFI_AP.SSID"))
        // A value made of comma-separated pairs is split into them: the map holds exactly max and
        // min, with no entry for level or for the ZOOM key.
        val zoom = c.onConvert("0\nOK\nCamera.Preview.ZOOM=level=0,max=19.00,min=0.00\n")
        assertEquals(mapOf("max" to "19.00", "min" to "0.00"), zoom.map)
        // A 709 code fails even when an OK line and data follow; the CRLF form "0\r\nOK\r\n", an
        // empty body and a body with no code line fail too.
        assertFalse(c.onConvert("709\n").success)
        assertFalse(c.onConvert("709\nOK\nk=v\n").success)
        assertFalse(c.onConvert("0\r\nOK\r\n").success)
        assertFalse(c.onConvert("").success)
        assertFalse(c.onConvert("OK").success)
    }
}
