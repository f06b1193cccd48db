package com.telrovik.dv.play

import android.content.pm.ActivityInfo
import android.graphics.SurfaceTexture
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import camera.CameraStandIn
import camera.Family
import com.google.android.exoplayer2.Player
import com.telrovik.dv.Cam
import com.telrovik.dv.R
import com.telrovik.dv.album.Album
import com.telrovik.dv.album.Album.waitFor
import com.telrovik.dv.apC.AllContext
import com.telrovik.dv.apC.AppEvent
import com.telrovik.dv.apC.AppViewModel
import com.telrovik.dv.apt.PlayLApt
import com.telrovik.dvCom.yh.MediaStorage
import com.telrovik.dv.fragment.AlbCamFrgm
import com.telrovik.dv.fragment.AlbCamPageFrgm
import com.telrovik.dv.fragment.Mp4PlayFrgm
import com.telrovik.dv.fragment.PicPlayFrgm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import tv.danmaku.ijk.media.player.IMediaPlayer
import java.io.File
import java.time.Duration

/**
 * Camera playback from the camera album (SkipTransferAtv startType 2 → AlbCamFrgm → AlbCamPageFrgm row tap), against
 * the camera stand-in of each family.
 */
@RunWith(RobolectricTestRunner::class)
class CameraPlayTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Nullable because only openAlbum sets it; Album.close gets null if a test fails before that.
     */
    private var cam: CameraStandIn? = null
    private lateinit var atv: FragmentActivity

    @After
    fun tearDown() = Album.close(cam)

    /** The camera of that family and its album opened from the app's start, on the given page. */
    private fun openAlbum(family: Family, page: Int): RecyclerView {
        cam = Cam.start(family)
        atv = Album.openCameraAlbum(Album.mainScreen())
        // single() fails unless there is exactly one album fragment.
        val album = atv.supportFragmentManager.fragments.filterIsInstance<AlbCamFrgm>().single()
        // Two child fragments, one per tab page, must exist before a page can be looked up.
        waitFor("the album pages") { album.childFragmentManager.fragments.size == 2 }
        if (page == 1) album.mBinding.camshPhasue.performClick() // the photos tab
        // Pages are found by tag f0 or f1, the tags a ViewPager2 FragmentStateAdapter gives its
        // fragments by position.
        val pageFrgm = album.childFragmentManager.findFragmentByTag("f$page") as AlbCamPageFrgm<*>
        val rv = pageFrgm.mBinding.rvMedia
        // tapRow clicks row 0's view holder, so the wait needs both items in the adapter and a
        // bound holder at position 0.
        waitFor("the album rows") { (rv.adapter?.itemCount ?: 0) > 0 && rv.findViewHolderForAdapterPosition(0) != null }
        return rv
    }

    private inline fun <reified F : Fragment> shown(): F =
        atv.supportFragmentManager.fragments.filterIsInstance<F>().single()

    private fun tapRow(rv: RecyclerView, position: Int) {
        // The !! fails if the row is not laid out.
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Draining the main looper lets the fragment transaction the tap starts finish before the
        // test looks for the player.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun qzVideoPlaysOverHttpWithPlaylistAndFullScreen() {
        val rv = openAlbum(Family.QZ, 0)
        tapRow(rv, 0)
        val player = shown<Mp4PlayFrgm>()
        val exo = player.mBinding.viewPlayer.player!!
        // Reads the URI of the item ExoPlayer is on; the !! calls fail if no item is loaded.
        fun playing() = exo.currentMediaItem!!.localConfiguration!!.uri.toString()

        assertEquals(View.VISIBLE, player.mBinding.viewPlayer.visibility)
        assertEquals(View.GONE, player.mBinding.viewPlayerIjk.visibility)
        val first = playing()
        assertTrue(first, first.startsWith("http://${cam!!.host}"))
        val file = first.substringAfter(cam!!.host).substringAfter('/').let { "/$it" }
        waitFor("the player fetching $file from the camera") { cam!!.requests.any { it == "GET $file" } }
        assertTrue(exo.playWhenReady)

        // previous at the first item only tells; next plays the next file of the album
        player.mBinding.viewPlayer.findViewById<ImageView>(R.id.playerPreviousView).performClick()
        assertEquals(first, playing())
        player.mBinding.viewPlayer.findViewById<ImageView>(R.id.playerNextView).performClick()
        val second = playing()
        assertTrue(second != first && second.startsWith("http://${cam!!.host}"))
        player.mBinding.viewPlayer.findViewById<ImageView>(R.id.playerPreviousView).performClick()
        assertEquals(first, playing())

        // full screen, then back leaves full screen first and closes the player on the second press
        player.mBinding.viewPlayer.findViewById<ImageView>(R.id.exo_fullscreen).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, atv.requestedOrientation)
        player.mBinding.albBasdaikc.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, atv.requestedOrientation)
        player.mBinding.albBasdaikc.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(atv.supportFragmentManager.fragments.none { it is Mp4PlayFrgm })
        // STATE_IDLE shows the player stopped once its fragment was gone.
        assertEquals(Player.STATE_IDLE, exo.playbackState)
    }

    @Test
    fun yzVideoPlaysOverRtspInTheIjkView() {
        val rv = openAlbum(Family.YZ, 0)
        tapRow(rv, 0)
        val player = shown<Mp4PlayFrgm>()
        val ijk = player.mBinding.viewPlayerIjk
        // mVideoPath is private in the ijk view, so reflection reads the source it was handed.
        fun source() = ijk.javaClass.getDeclaredField("mVideoPath").apply { isAccessible = true }.get(ijk) as String

        assertEquals(View.VISIBLE, ijk.visibility)
        assertEquals(View.GONE, player.mBinding.viewPlayer.visibility)
        val first = source()
        assertTrue(first, first.startsWith("rtsp://${cam!!.host}/"))
        // the surface a device gives the texture view: the player prepares and starts
        ijk.onSurfaceTextureAvailable(SurfaceTexture(0), 320, 180)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ijk.isPlaying)

        // another file from the playlist strip
        val strip = player.mBinding.viewPlayListRecyclerView
        // The strip needs a laid-out second item before it can be tapped.
        waitFor("the playlist") { strip.findViewHolderForAdapterPosition(1) != null }
        strip.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val second = source()
        assertTrue(second != first && second.startsWith("rtsp://${cam!!.host}/"))
        // the view keeps its texture, so the new source is prepared on it at once and plays
        shadowOf(Looper.getMainLooper()).idle()
        // The private player field is read after the switch, so the check is on whatever player
        // the view holds now.
        val now = ijk.javaClass.getDeclaredField("player").apply { isAccessible = true }.get(ijk) as IMediaPlayer
        assertTrue("the next video is prepared and plays", now.isPlaying)
    }

    /**
     * Message of the latest dialog; that dialog must exist when this is called.
     */
    private fun dialogText() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.viewDialogMsg).text.toString()

    private fun confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.viewActionConfirm).performClick()
    }

    private fun onCamera(name: String) = cam!!.mediaDir.walk().any { it.name == name }

    @Test
    fun playerDownloadAndDeleteGoThroughTheAlbumPage() {
        // Gives external storage 1 MiB (1 shl 20 = 1048576 bytes) of total, free and available
        // space, so the download path has space figures to read.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 shl 20, 1 shl 20, 1 shl 20)
        val rv = openAlbum(Family.MSTAR, 0)
        tapRow(rv, 0)
        val player = shown<Mp4PlayFrgm>()
        val strip = player.mBinding.viewPlayListRecyclerView.adapter as PlayLApt
        val item = strip.itemAt(0)

        // a copy under the name the download dialog saves it with counts as downloaded
        val copy = File(MediaStorage.getMediaFolder(123), "${item.ctime}__${AllContext.dvUid}_${item.rawSize}_${item.mediaItemFileName}")
        copy.writeBytes(ByteArray(8))
        ShadowDialog.reset() // the live view's loading dialog on the way to the album
        player.mBinding.asjudgajDeown.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.hajsdvasgjhdvagjhsd), ShadowToast.getTextOfLatestToast())
        // With the copy present, download shows a toast and opens no dialog; once the copy is
        // deleted, the same tap asks to confirm the download.
        assertNull(ShadowDialog.getLatestDialog())
        copy.delete()
        player.mBinding.asjudgajDeown.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.tx_download_confirm), dialogText())
        ShadowDialog.getLatestDialog().dismiss()

        // delete: the album page asks, the camera deletes, the player's strip loses the file
        val count = strip.itemCount
        // Delete must ask first; only after confirming is the file removed on the camera.
        player.mBinding.ivDelete.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.tx_upload_confirm), dialogText())
        confirmDialog()
        waitFor("the camera deleting ${item.mediaItemFileName}") { !onCamera(item.mediaItemFileName) }
        waitFor("the player's strip") { strip.itemCount == count - 1 }
    }

    @Test
    fun aVideoGoneFromTheCameraShowsThePlayError() {
        val rv = openAlbum(Family.MSTAR, 0)
        cam!!.mediaDir.walk().filter { it.name.endsWith(".mp4") }.forEach { it.delete() }
        tapRow(rv, 0)
        waitFor("the play error") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(app.getString(R.string.sajhdgasiudda), dialogText())
    }

    @Test
    fun screenshotOfTheCameraVideoIsSavedScannedAndTheHomePagesReload() {
        val rv = openAlbum(Family.QZ, 0)
        tapRow(rv, 0)
        val player = shown<Mp4PlayFrgm>()
        // The screenshot button is shown for this QZ camera video.
        assertEquals(View.VISIBLE, player.mBinding.viewActionShot.visibility)
        player.mBinding.viewActionShot.performClick()
        // The capture comes after a delay, so 1.1 s of looper time is idled before looking for the
        // file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        val photos = MediaStorage.getSaveDirectory("photo")
        // The shot is saved as screenshot_*.jpg in the photo save folder; it must be non-empty and
        // passed to the media scanner.
        waitFor("the screenshot") { photos.list()!!.any { it.startsWith("screenshot_") && it.endsWith(".jpg") } }
        val shot = photos.listFiles()!!.single { it.name.startsWith("screenshot_") }
        assertTrue(shot.length() > 0)
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(shot.absolutePath))
        // The home event must be a RefreshFileEvent for the local home pages; the cast fails on
        // any other type.
        val refresh = (app as AllContext).appViewModelProvider[AppViewModel::class.java].homeAppEvent.value as AppEvent.RefreshFileEvent
        assertTrue(refresh.isHome && !refresh.isRemote)

        // another shot, and the page left before the second is up: the late capture does nothing
        player.mBinding.viewActionShot.performClick()
        player.mBinding.albBasdaikc.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertTrue(atv.supportFragmentManager.fragments.none { it is Mp4PlayFrgm })
        // Leaving before the delayed capture still leaves exactly one screenshot.
        assertEquals(1, photos.list()!!.count { it.startsWith("screenshot_") })
    }

    @Test
    fun cameraPhotoViewerPagesDownloadsAndDeletesThroughTheAlbumPage() {
        // Gives external storage 1 MiB of every space figure, as in the video download test.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 shl 20, 1 shl 20, 1 shl 20)
        val rv = openAlbum(Family.YZ, 1)
        tapRow(rv, 0)
        val viewer = shown<PicPlayFrgm>()
        val b = viewer.mBinding
        // The camera photo viewer shows download but hides share and collect.
        assertEquals(View.VISIBLE, b.asjudgajDeown.visibility)
        assertEquals(View.GONE, b.viewShare1.visibility)
        assertEquals(View.GONE, b.photocollect.visibility)
        val count = b.viewPager2.adapter!!.itemCount
        // At least two photos are needed to page.
        assertTrue(count >= 2)
        val first = b.viewTitle.text.toString()
        // Paging without smooth scroll must change the title; going back to item 0 makes download
        // and delete act on the first photo.
        b.viewPager2.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(b.viewTitle.text.toString() != first)
        b.viewPager2.setCurrentItem(0, false)
        shadowOf(Looper.getMainLooper()).idle()

        b.asjudgajDeown.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.tx_download_confirm), dialogText())
        ShadowDialog.getLatestDialog().dismiss()

        b.viewDelete1.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.tx_upload_confirm), dialogText())
        confirmDialog()
        // The title is used as the photo's file name on the camera, so its disappearance there
        // marks the delete done.
        waitFor("the camera deleting $first") { !onCamera(first) }
        waitFor("the viewer's pages") { b.viewPager2.adapter!!.itemCount == count - 1 }
    }
}
