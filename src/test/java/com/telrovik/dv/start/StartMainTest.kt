/*
 * Launches the app from StartActivity and feeds the splash's started intent into a new
 * MainActivity, as the platform would. Tests cover the 1500 ms splash timing and the consent
 * dialog's link, agree and refuse outcomes, with what each leaves in Hawk, the SDK config and the
 * fragments. They also cover bottom-navigation page switching with its media-permission dialog,
 * and the About page's intents and help screen. Tests not about consent set
 * AllContext.isPrivacyAgreed first so MainActivity builds its pages.
 */
package com.telrovik.dv.start

import android.Manifest
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.orhanobut.hawk.Hawk
import com.telrovik.dv.MainActivity
import com.telrovik.dv.R
import com.telrovik.dv.apC.AllContext
import com.telrovik.dv.atv.SkipTransferAtv
import com.telrovik.dv.atv.StartActivity
import com.telrovik.dv.fragment.AboutFrgm
import com.telrovik.dv.fragment.AlbLocalFrgm
import com.telrovik.dv.fragment.ConFrgm
import com.telrovik.dv.fragment.UseHelpFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import tool.sdk.internal.device.core.AppContext
import java.util.concurrent.TimeUnit

/** The app from its launcher activity: splash, privacy consent, main navigation, About and help pages. */
@RunWith(RobolectricTestRunner::class)
class StartMainTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun splashOpensMainAfter1500ms() {
        // Taken before setup so the 1500 ms is counted from the launch, not from the end of setup.
        val t0 = SystemClock.uptimeMillis()
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // The splash layout is the content frame's first child, and its image is the layout's
        // first child. createdFromResId shows which resource the drawable came from.
        val splash = start.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        assertEquals(R.mipmap.start_img, shadowOf((splash.getChildAt(0) as ImageView).drawable).createdFromResId)
        // Idles up to t0 + 1499. With t0 = 100 the clock reaches 1599, one short of the 1500 ms
        // delay, so nothing has started yet.
        ShadowLooper.idleMainLooper(t0 + 1499 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS)
        assertNull(shadowOf(start).nextStartedActivity)
        // One more millisecond reaches t0 + 1500, and the splash hands over to MainActivity and
        // finishes.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        assertEquals(MainActivity::class.java.name, shadowOf(start).nextStartedActivity.component!!.className)
        assertTrue(start.isFinishing)
    }

    @Test
    fun consentIsAskedOnceThenInitialisesAndBuildsMain() {
        // This is the SDK's config before consent. Agreeing must replace it, and refusing must
        // leave this very object in place.
        val sdk = AppContext.getInstance().deviceConfig
        val main = startApp()
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog is not cancelable, so back or outside taps cannot dismiss it without a
        // choice.
        assertFalse(shadowOf(dialog).isCancelable)
        // Without consent, MainActivity adds no pages yet.
        assertTrue(main.supportFragmentManager.fragments.isEmpty())

        dialog.findViewById<View>(R.id.tvPrivacyLink).performClick()
        assertEquals("http://privacy.example/HDV_CAM.html", shadowOf(main).nextStartedActivity.dataString)
        dialog.findViewById<View>(R.id.btnPrivacyAgree).performClick()
        // Idling lets the work posted on agreeing run before its results are checked.
        ShadowLooper.idleMainLooper()
        assertTrue(Hawk.get("privacy_agreed", false))
        assertNotSame("the SDK is initialised", sdk, AppContext.getInstance().deviceConfig)
        assertTrue(main.supportFragmentManager.fragments.single { it is ConFrgm }.isVisible)

        // Counts every dialog shown so far, so any dialog from the second start would raise the
        // count.
        val dialogs = ShadowDialog.getShownDialogs().size
        val second = startApp()
        assertEquals("a second start asks no more", dialogs, ShadowDialog.getShownDialogs().size)
        assertTrue(second.supportFragmentManager.fragments.single { it is ConFrgm }.isVisible)
    }

    @Test
    fun refusedConsentClosesAndLeavesNothing() {
        val sdk = AppContext.getInstance().deviceConfig
        val main = startApp()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPrivacyCancel).performClick()
        assertTrue(main.isFinishing)
        // contains is used rather than get because refusing must not even store false under the
        // key.
        assertFalse(Hawk.contains("privacy_agreed"))
        assertSame(sdk, AppContext.getInstance().deviceConfig)
        assertTrue(main.supportFragmentManager.fragments.isEmpty())
    }

    @Test
    fun bottomNavigationSwitchesPagesAndAlbumAsksMissingMediaPermissions() {
        AllContext.isPrivacyAgreed = true
        val main = startApp()
        val pages = main.supportFragmentManager.fragments
        assertEquals(listOf(ConFrgm::class.java, AlbLocalFrgm::class.java, AboutFrgm::class.java), pages.map { it.javaClass })
        val nav = main.findViewById<BottomNavigationView>(R.id.sadhasMaNasv)
        // Selects a tab, runs the switch and returns each page's shown state in the order of
        // pages.
        fun select(id: Int): List<Boolean> {
            nav.selectedItemId = id
            ShadowLooper.idleMainLooper()
            return pages.map { !it.isHidden }
        }
        assertEquals(listOf(true, false, false), pages.map { !it.isHidden })
        assertEquals(listOf(false, false, true), select(R.id.aboutFragment))

        // Only READ_MEDIA_VIDEO is granted, so opening the album asks for the other media
        // permissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        assertEquals(listOf(false, true, false), select(R.id.localAlbumFragment))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.per_storage_ly).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.per_location_ly).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.per_camera_ly).visibility)
        dialog.findViewById<View>(R.id.pow_next).performClick()
        val asked = shadowOf(main).lastRequestedPermission
        // Only the two missing permissions are asked for. The granted READ_MEDIA_VIDEO is left
        // out.
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO), asked.requestedPermissions.toList())

        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO)
        // Switching away first makes the next selection open the album anew and run its permission
        // check again.
        select(R.id.connectionFragment)
        assertEquals(listOf(false, true, false), select(R.id.localAlbumFragment))
        // Getting the same dialog object as before means no new dialog was shown this time.
        assertSame("no dialog when all are granted", dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun aboutPageIntentsAndHelpPage() {
        AllContext.isPrivacyAgreed = true
        val main = startApp()
        main.findViewById<BottomNavigationView>(R.id.sadhasMaNasv).selectedItemId = R.id.aboutFragment
        ShadowLooper.idleMainLooper()
        val about = main.supportFragmentManager.fragments.single { it is AboutFrgm } as AboutFrgm
        assertEquals("V:1.20.20260603", about.mBinding.hgdVersa.text.toString())

        about.mBinding.jadajFebsaK.performClick()
        // The click starts a chooser, and the send intent sits in the chooser's EXTRA_INTENT
        // extra.
        val mail = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals("message/rfc822", mail.type)
        assertEquals(listOf("support@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        about.mBinding.privacyPolicy.performClick()
        assertEquals("http://www.vendor.example/privacy.html", shadowOf(main).nextStartedActivity.dataString)

        about.mBinding.permissiondescription.performClick()
        val helpIntent = shadowOf(main).nextStartedActivity
        assertEquals(SkipTransferAtv::class.java.name, helpIntent.component!!.className)
        // Built with the started intent so SkipTransferAtv starts exactly as the About page
        // launched it.
        val help = Robolectric.buildActivity(SkipTransferAtv::class.java, helpIntent).setup().get()
        // single() fails unless the help screen holds exactly one fragment.
        val page = help.supportFragmentManager.fragments.single() as UseHelpFragment
        assertEquals(R.mipmap.permission_specification_en, shadowOf(page.mBinding.viewPic.drawable).createdFromResId)
        page.mBinding.viewBack.performClick()
        assertTrue(help.isFinishing)
    }

    /** Launches the app as its host does and follows the splash into MainActivity. */
    private fun startApp(): MainActivity {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // 1500 ms is the splash delay measured in splashOpensMainAfter1500ms.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
    }
}
