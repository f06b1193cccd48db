package com.telrovik.dv.sett

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import camera.CameraStandIn
import camera.Family
import com.telrovik.dv.Cam
import com.telrovik.dv.R
import com.telrovik.dv.apt.BotCirItemView
import com.telrovik.dv.apt.MidCirItemView
import com.telrovik.dv.apt.SetItemAction
import com.telrovik.dv.apt.SetItemList
import com.telrovik.dv.apt.SetItemSwitch
import com.telrovik.dv.apt.SetItemText
import com.telrovik.dv.apt.TopCirItemView
import com.telrovik.dv.atv.CamConAtv
import com.telrovik.dv.atv.CamConQZAtv
import com.telrovik.dv.atv.CamConYZAtv
import com.telrovik.dv.atv.SkipTransferAtv
import com.telrovik.dv.live.Live
import com.telrovik.dvCS.dvcsPre.ListPreference
import com.telrovik.dvCS.dvcsPre.PreferenceAdapter
import com.telrovik.dvCSManager.CSManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.time.LocalDate

/**
 * The camera settings screen as the live view's settings button opens it (SkipTransferAtv startType 3 → CamSetFrgm
 * with CamSetFrgmVmd), for the case CSManager creates for each family's gateway, against the camera stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CamSetFrgmTest {
    /**
     * Used only to resolve string resources when toasted compares toast text.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var cam: CameraStandIn
    /**
     * Typed with out Activity because open picks one of three live activity classes by family.
     */
    private lateinit var live: ActivityController<out Activity>
    private lateinit var atv: ActivityController<SkipTransferAtv>
    private lateinit var rv: RecyclerView
    /** Requests the camera had before the settings screen opened. */
    private var before = 0

    @After
    fun tearDown() {
        // The isInitialized checks cover a test that fails inside open, and isDestroyed skips
        // activities a test has already destroyed, as the YZ exit test does.
        if (::atv.isInitialized && !atv.get().isDestroyed) atv.pause().stop().destroy()
        if (::live.isInitialized && !live.get().isDestroyed) live.destroy()
        // Lets the destroy callbacks run before CSManager is released.
        idle()
        CSManager.release()
        cam.stop()
    }

    /**
     * Each call moves the main looper 50 ms forward and runs whatever falls due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    private fun until(what: String, condition: () -> Boolean) {
        // The deadline is wall-clock time, and the assert runs before each round, so a timeout
        // names what was awaited.
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            idle()
            Thread.sleep(10)
        }
    }

    /** From the start to the family's live view, then its settings button (gotoCamSet → SkipTransferAtv startType 3). */
    private fun open(family: Family) {
        cam = Cam.start(family)
        // The when covers every Family value: YZ, QZ and MSTAR each map to their own live activity
        // class.
        live = Live.open(when (family) {
            Family.YZ -> CamConYZAtv::class.java
            Family.QZ -> CamConQZAtv::class.java
            Family.MSTAR -> CamConAtv::class.java
        })
        until("the live view's settings button") { live.get().findViewById<View>(R.id.viewSett).isEnabled }
        // Taken just before the tap, so requests the live view made earlier fall outside
        // screenRequests; the QZ test reads take(before) to see that earlier traffic.
        before = cam.requests.size
        live.get().findViewById<View>(R.id.viewSett).performClick()
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so also keeps it in started as soon
        // as one appears.
        until("the settings screen started") { shadowOf(live.get()).nextStartedActivity?.also { started = it } != null }
        assertEquals(SkipTransferAtv::class.java.name, started!!.component!!.className)
        // The live activity is paused and stopped, as it would be when the settings activity
        // covers it.
        live.pause().stop()
        atv = Robolectric.buildActivity(SkipTransferAtv::class.java, started).setup()
        rv = atv.get().findViewById(R.id.rvMedia)
        until("the settings list") { (rv.adapter?.itemCount ?: 0) > 0 }
        idle()
    }

    private fun screenRequests() = cam.requests.drop(before)

    private fun prefs() = (rv.adapter as PreferenceAdapter).data

    /** The row drawn for the preference with this key. */
    private fun row(key: String): View {
        // The position comes from the adapter's data; scrolling to it and idling makes the holder
        // exist, and the !! fails the test if it still does not.
        val pos = prefs().indexOfFirst { it.key == key }
        assertTrue("no row $key", pos >= 0)
        rv.scrollToPosition(pos)
        idle()
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The row's title and value as shown. */
    private fun shown(key: String) = row(key).let { it.text(R.id.viewTextTitle) to it.text(R.id.viewTextValue) }

    private fun checked(key: String) = row(key).findViewById<Switch>(R.id.viewSwitch).isChecked

    /** The dialog on top that has a confirm button (the loading dialog has none). */
    private fun dialog(): Dialog =
        ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.viewActionConfirm) != null }

    private fun Dialog.confirm() {
        findViewById<View>(R.id.viewActionConfirm).performClick()
        idle()
    }

    /** Picks the option with this name in the row's dialog_sett_list_nor and confirms. */
    private fun choose(key: String, name: String) {
        row(key).performClick()
        idle()
        val list = dialog().findViewById<ListView>(R.id.viewDialogList)
        // The dialog's list is assumed to show the preference's entries in the same order; the
        // view built by getView carries its own click handling, so clicking it selects that entry.
        val index = (prefs().first { it.key == key } as ListPreference).entries.indexOfFirst { it.name == name }
        list.adapter.getView(index, null, list).performClick()
        dialog().confirm()
    }

    /**
     * Only the latest toast counts, so a test that expects the same tip twice resets ShadowToast
     * in between.
     */
    private fun toasted(id: Int) = ShadowToast.getTextOfLatestToast() == app.getString(id)

    /** Which SetItem* view draws each row, by key. */
    private fun views() = prefs().map { it.key to row(it.key).javaClass }

    @Test
    fun yzReadsTheSettingsInSettingModeAndLeavesIt() {
        open(Family.YZ)
        val reqs = screenRequests()
        // indexOf gives -1 when absent; the range 0 until device_name's index passes only if enter
        // was sent and came before the device name was read.
        assertTrue(reqs.indexOf("GET /app/setting?param=enter") in 0 until reqs.indexOf("GET /app/getparamvalue?param=device_name"))
        assertTrue(reqs.contains("GET /app/getparamvalue?param=all") && reqs.contains("GET /app/getparamitems?param=all"))

        assertEquals("Video resolution" to "1080P30", shown("NRecRes"))
        // The switch is expected to be checked exactly when the camera's mic value is "1".
        assertEquals(cam.getParam("mic") == "1", checked("mic"))
        assertEquals("YZ-STANDIN", shown("versionInfo").second)
        val views = views().toMap()
        assertEquals(SetItemList::class.java, views["NRecRes"])
        assertEquals(SetItemSwitch::class.java, views["mic"])
        assertEquals(SetItemText::class.java, views["versionInfo"])
        assertEquals(SetItemAction::class.java, views["SDFormat"])
        assertEquals(SetItemAction::class.java, views["reset"])

        // Tapping alb_basdaikc and destroying the screen must lead to the exit request being sent.
        atv.get().findViewById<View>(R.id.alb_basdaikc).performClick()
        atv.pause().stop().destroy()
        until("setting mode left") { screenRequests().contains("GET /app/setting?param=exit") }
    }

    @Test
    fun qzReadsTheSettingKeysAndValuesWithTheWifiRow() {
        open(Family.QZ)
        // The setting keys were fetched before the settings screen opened, so they appear among
        // the first before requests.
        assertTrue(cam.requests.take(before).any { it.contains("setting_keys") })
        // Pulls the number after cmd= from each request; both 2002 and 2006 must be among them.
        val cmds = screenRequests().mapNotNull { Regex("cmd=(\\d+)").find(it)?.groupValues?.get(1) }
        assertTrue(cmds.containsAll(listOf("2002", "2006")))

        assertEquals("Video resolution" to "1080P30", shown("ml_record_resolution"))
        assertTrue(checked("ml_device_beep"))
        assertEquals("Wi-Fi settings", row("3003:3004").text(R.id.viewTextTitle))
        val views = views()
        // The first row is drawn by TopCirItemView and the UIBotCir row by BotCirItemView, with at
        // least one MidCirItemView between them.
        assertEquals(TopCirItemView::class.java, views.first().second)
        assertEquals(BotCirItemView::class.java, views.first { it.first == "UIBotCir" }.second)
        assertTrue(views.any { it.second == MidCirItemView::class.java })
        assertEquals(SetItemList::class.java, views.first { it.first == "ml_device_screensaver" }.second)
        assertEquals(SetItemAction::class.java, views.first { it.first == "ml_device_format" }.second)
        assertEquals(SetItemAction::class.java, views.first { it.first == "3003:3004" }.second)
    }

    @Test
    fun mstarReadsTheMenuFilesAndMenuValues() {
        open(Family.MSTAR)
        val reqs = screenRequests()
        assertTrue(reqs.any { it.contains("/raw/menu/user_menus_mode_normal_rec") })
        assertTrue(reqs.any { it.contains("action=get") && it.contains("Camera.Menu") })

        assertEquals("Video resolution" to "1080P30", shown("NRecRes"))
        assertEquals("G-sensor" to "middle", shown("GSensor"))
        val views = views().toMap()
        assertEquals(SetItemSwitch::class.java, views["MIC"])
        assertTrue(checked("MIC")) // the camera's microphone is on
        assertEquals(SetItemText::class.java, views["SD_space"])
        assertEquals(SetItemAction::class.java, views["SD0"])
        assertEquals(SetItemAction::class.java, views["FactoryReset"])
    }

    @Test
    fun yzListAndSwitchChangesAreSentAndShown() {
        open(Family.YZ)
        // For YZ the camera stores "0" for 4K30 while the row shows the entry name; MSTAR below
        // stores "4K30" itself, and its "high" G-sensor is stored as "HIGH".
        choose("NRecRes", "4K30")
        until("resolution sent") { cam.getParam("NRecRes") == "0" }
        assertEquals("4K30", shown("NRecRes").second)

        val mic = cam.getParam("mic")
        row("mic").findViewById<Switch>(R.id.viewSwitch).performClick()
        // The start value is read from the camera, so the wait checks for any change rather than a
        // fixed value.
        until("microphone sent") { cam.getParam("mic") != mic }
        assertEquals(cam.getParam("mic") == "1", checked("mic"))
    }

    @Test
    fun refusedChangePutsTheShownValueBackAndTells() {
        open(Family.YZ)
        choose("gsensor", "high")
        until("g-sensor sent") { cam.getParam("gsensor") == "3" }
        // After cam.refuseNext("gsensor") the next change is expected to fail, the failure tip to
        // show, and the row to keep "high".
        cam.refuseNext("gsensor")
        choose("gsensor", "low")
        until("failure tip") { toasted(R.string.sjkdbhnawjunmdkwl) }
        assertEquals("high", shown("gsensor").second)

        val mic = checked("mic")
        cam.refuseNext("mic")
        // Resetting keeps the g-sensor failure toast from satisfying the microphone wait.
        ShadowToast.reset()
        row("mic").findViewById<Switch>(R.id.viewSwitch).performClick()
        until("failure tip") { toasted(R.string.sjkdbhnawjunmdkwl) }
        assertEquals(mic, checked("mic"))
    }

    @Test
    fun qzListAndSwitchChangesAreSentAndShown() {
        open(Family.QZ)
        choose("ml_record_resolution", "4K30")
        until("resolution sent") { cam.getParam("ml_record_resolution") == "0" }
        assertEquals("4K30", shown("ml_record_resolution").second)

        row("ml_device_beep").findViewById<Switch>(R.id.viewSwitch).performClick()
        until("key tone sent") { cam.getParam("ml_device_beep") == "0" }
        assertFalse(checked("ml_device_beep"))
    }

    @Test
    fun mstarListAndSwitchChangesAreSentAndShown() {
        open(Family.MSTAR)
        choose("NRecRes", "4K30")
        until("resolution sent") { cam.getParam("NRecRes") == "4K30" }
        assertEquals("4K30", shown("NRecRes").second)
        choose("GSensor", "high")
        until("g-sensor sent") { cam.getParam("GSensor") == "HIGH" }
        assertEquals("high", shown("GSensor").second)

        row("MIC").findViewById<Switch>(R.id.viewSwitch).performClick()
        until("microphone off on the camera") { cam.getParam("MIC") == "0" }
        assertFalse(checked("MIC"))
    }

    @Test
    fun formatSdAfterConfirmReloadsTheListAndWithoutCardTells() {
        open(Family.YZ)
        row("SDFormat").performClick()
        idle()
        assertEquals(prefs().first { it.key == "SDFormat" }.summary, dialog().findViewById<TextView>(R.id.viewDialogMsg).text)
        dialog().confirm()
        until("formatted, then the list read again") {
            // sdformat must have been sent, and the last full value read must come after it; the
            // in check also rules out indexOf returning -1.
            cam.requests.let { it.lastIndexOf("GET /app/getparamvalue?param=all") > it.indexOf("GET /app/sdformat") && "GET /app/sdformat" in it }
        }
        // After the format, every listed folder under mediaDir must be empty; a folder that is
        // missing counts as zero files.
        assertEquals(0, listOf("loop", "event", "emr", "park").sumOf { File(cam.mediaDir, it).list()?.size ?: 0 })

        cam.setSdPresent(false)
        row("SDFormat").performClick()
        idle()
        dialog().confirm()
        // With the card absent, confirming the format must end in the vgasdvahkdbhjua tip.
        until("no-card tip") { toasted(R.string.vgasdvahkdbhjua) }
    }

    @Test
    fun factoryResetAfterConfirmReloadsTheList() {
        open(Family.MSTAR)
        choose("NRecRes", "4K30")
        until("resolution sent") { cam.getParam("NRecRes") == "4K30" }
        row("FactoryReset").performClick()
        idle()
        dialog().confirm()
        // The reset shows through the row returning from 4K30 to 1080P30 once the list is read
        // again.
        until("list reloaded with the defaults") { shown("NRecRes").second == "1080P30" }
        assertEquals("1080P30", cam.getParam("NRecRes"))
    }

    @Test
    fun wifiNameAndPasswordAreCheckedThenSent() {
        open(Family.QZ)
        row("3003:3004").performClick()
        idle()
        val d = dialog()
        val name = d.findViewById<EditText>(R.id.viewName)
        val pwd = d.findViewById<EditText>(R.id.viewPsw)

        // The request count is taken before typing, so the check below covers only what these
        // confirms send.
        val sent = cam.requests.size
        name.setText("Cam Net")
        pwd.setText("pass5678")
        d.confirm()
        // A name with a space fails the name check, and pass5 fails the password check, while
        // CamNet2 and pass5678 pass both.
        assertTrue(toasted(R.string.tx_wifi_name_alnum_rule))
        name.setText("CamNet2")
        pwd.setText("pass5")
        d.confirm()
        assertTrue(toasted(R.string.tx_wifi_password_rule))
        // The sleep and idle give any request time to arrive before the check that no POST was
        // sent.
        Thread.sleep(200)
        idle()
        assertTrue("nothing is sent before the checks pass", cam.requests.drop(sent).none { it.startsWith("POST") })

        name.setText("CamNet2")
        pwd.setText("pass5678")
        d.confirm()
        until("success tip") { toasted(R.string.tx_setting_successful_restart) }
        assertEquals("CamNet2", cam.wifiName)
        assertEquals("pass5678", cam.wifiPassword)

        // a password with a space and an ampersand reaches the camera as typed
        row("3003:3004").performClick()
        idle()
        dialog().apply { findViewById<EditText>(R.id.viewPsw).setText("pass 12&34") }.confirm()
        until("the new password sent") { cam.wifiPassword != "pass5678" }
        // The password is compared in full to show the space and the ampersand survive the trip to
        // the camera.
        assertEquals("pass 12&34", cam.wifiPassword)

        // a rejected name, then cancel: the row opens again with the name the camera has
        row("3003:3004").performClick()
        idle()
        dialog().apply { findViewById<EditText>(R.id.viewName).setText("Cam Net") }.confirm()
        assertTrue(toasted(R.string.tx_wifi_name_alnum_rule))
        dialog().findViewById<View>(R.id.viewActionCancel).performClick()
        idle()
        row("3003:3004").performClick()
        idle()
        // After a rejected name and a cancel, the dialog opens again with the name the camera
        // holds, not the one that was typed.
        assertEquals("CamNet2", dialog().findViewById<EditText>(R.id.viewName).text.toString())
    }

    @Test
    fun mstarWifiNameRowShowsTheCamerasNameAndSendsOnlyAGoodOne() {
        open(Family.MSTAR)
        row("Net.WIFI_AP.SSID").performClick()
        idle()
        val d = dialog()
        val name = d.findViewById<EditText>(R.id.viewName)
        // The dialog starts with the camera's current Wi-Fi name.
        assertEquals(cam.wifiName, name.text.toString())

        val sent = cam.requests.size
        name.setText("Cam Net")
        d.confirm()
        assertTrue(toasted(R.string.tx_wifi_name_alnum_rule))
        Thread.sleep(200)
        idle()
        assertTrue("nothing is sent before the check passes", cam.requests.drop(sent).none { it.contains("WIFI_AP") })

        name.setText("CamNet2")
        d.confirm()
        until("the new name on the camera") { cam.wifiName == "CamNet2" }
    }

    @Test
    fun syncTimeRowSendsThePhonesTime() {
        open(Family.MSTAR)
        row("SyncTime").performClick()
        idle()
        dialog().confirm()
        // The ISO date, with each "-" replaced by "$", is expected somewhere in the TimeSettings
        // request.
        val today = LocalDate.now().toString().replace("-", "$")
        until("the phone's time sent") { screenRequests().any { it.contains("TimeSettings") && it.contains(today) } }
    }
}
