package com.telrovik.dv.album

import android.app.Activity
import android.app.Dialog
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import camera.CameraStandIn
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.bumptech.glide.Glide
import com.telrovik.dv.MainActivity
import com.telrovik.dv.R
import com.telrovik.dv.apC.AllContext
import com.telrovik.dv.apt.AlbMediaItemApt
import com.telrovik.dv.apt.bh.GroupDamItem
import com.telrovik.dv.atv.SkipTransferAtv
import com.telrovik.dv.fragment.AlbLocalFrgm
import com.telrovik.dvCS.dvcsBean.MediaItem
import com.telrovik.dvCSManager.CSManager
import com.telrovik.dvCom.yh.MediaStorage
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.time.Duration

/** Test help for the album tests: the app's screens up to an album, waiting for them, and their views. */
internal object Album {
    val app get() = RuntimeEnvironment.getApplication() as AllContext

    /** Runs the main looper, its clock going forward, until cond holds (the camera answers on other threads). */
    fun waitFor(what: String, seconds: Int = 20, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** The phone's free space as StatFs reports it for the external storage. */
    fun phoneFreeMb(mb: Int) {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 shl 22, mb * 256, mb * 256)
    }

    /** The main screen, privacy consent given (it starts the SDK, the phone's media folders and the Wi-Fi watch). */
    fun mainScreen(): MainActivity {
        AllContext.isPrivacyAgreed = true
        phoneFreeMb(4096)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Downloaded files (named <ctime>__<uid>_<size>_<name>) in the phone's folders: videos A, its transcoded twin and B, photo P. */
    fun downloadedFiles(): List<File> {
        val videos = MediaStorage.getMediaFolder(123)
        return listOf(
            File(videos, "1699963200000__u1_100_A.mp4").apply { writeText("a") },
            File(videos, "t_1699963200000__u1_100_A.mp4").apply { writeText("ta") },
            File(videos, "1600000000000__u1_100_B.mp4").apply { writeText("b") },
            File(MediaStorage.getMediaFolder(456), "1650000000000__u1_50_P.jpg").apply { writeText("p") })
    }

    /** The main screen with the phone's media store and the media read permissions, as the local album reads them. */
    fun phoneMainScreen(): MainActivity {
        Robolectric.setupContentProvider(PhoneMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_AUDIO")
        return mainScreen()
    }

    /** The main screen's bottom bar to the local album. */
    fun openLocalAlbum(main: MainActivity): AlbLocalFrgm {
        main.findViewById<BottomNavigationView>(R.id.sadhasMaNasv).selectedItemId = R.id.localAlbumFragment
        return main.supportFragmentManager.fragments.first { it is AlbLocalFrgm } as AlbLocalFrgm
    }

    private var live: ActivityController<out Activity>? = null
    private var album: ActivityController<SkipTransferAtv>? = null

    /**
     * Connects from the main screen as the user does (the family's live view is the screen that opens), then presses
     * the live view's album button (CamConAtvVmd.gotoCamAlb -> yesToAlb: SkipTransferAtv, startType 2).
     */
    fun openCameraAlbum(main: MainActivity): FragmentActivity {
        main.findViewById<View>(R.id.butGotoCon).performClick()
        waitFor("the live view") { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertTrue(intent.component!!.className.startsWith("com.telrovik.dv.atv.CamCon"))
        @Suppress("UNCHECKED_CAST")
        val live = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        this.live = live
        waitFor("the camera's card state") { live.get().findViewById<TextView>(R.id.sd_space).text.isNotEmpty() }
        live.get().findViewById<View>(R.id.viewCamFile).performClick()
        waitFor("the album started") { shadowOf(live.get()).peekNextStartedActivity() != null }
        live.pause().stop()
        val album = Robolectric.buildActivity(SkipTransferAtv::class.java, shadowOf(live.get()).nextStartedActivity).setup()
        this.album = album
        waitFor("the album pages") { pages(album.get()).isNotEmpty() }
        return album.get()
    }

    /** Closes the album and the live view behind it, the case and the camera; Glide's caches outlive the test's app. */
    fun close(cam: CameraStandIn?) {
        album?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        live?.let { if (!it.get().isDestroyed) it.destroy() }
        album = null
        live = null
        CSManager.release()
        cam?.stop()
        Glide.tearDown()
    }

    /** The album screen's pages (video, photo[, favourites]) as far as the pager has made them. */
    fun pages(album: FragmentActivity): List<Fragment> {
        val root = album.supportFragmentManager.fragments.firstOrNull { it.isAdded } ?: return emptyList()
        return listOfNotNull(*(0..2).map { root.childFragmentManager.findFragmentByTag("f$it") }.toTypedArray())
    }

    fun list(page: Fragment): RecyclerView = page.requireView().findViewById<RecyclerView>(R.id.rvMedia)!!

    /** The page's rows, group headers included. */
    fun rows(page: Fragment): List<MediaItem> = (list(page).adapter as AlbMediaItemApt).itemList

    /** Lays the list out and gives the row view at the position. */
    fun row(page: Fragment, position: Int): View {
        val rv = list(page)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Presses the header's edit button until the page's rows show their check boxes. */
    fun editMode(root: View, page: Fragment) {
        root.findViewById<View>(R.id.alb_ediatad).performClick()
        waitFor("edit mode") { row(page, rows(page).indexOfFirst { it !is GroupDamItem }).findViewById<View>(R.id.viewCheckbox).isShown }
    }

    /** Presses the confirm button of the dialog shown last. */
    fun confirm() {
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.viewActionConfirm).performClick()
    }
}
