/*
 * Tests downloading a camera file to the phone through the camera album, for each camera family
 * and for the refusal and failure cases. Each test starts a camera, opens its album and waits for
 * rows. pressDownload then puts the page in edit mode, selects a row and presses download.
 * downloadTo confirms and follows the progress dialog to "Download complete", then checks the
 * saved file's name and bytes against the card. It closes the dialog and checks the scanner path
 * and the row's downloaded icon. Every test must assign cam before anything can fail, because
 * tearDown reads it and an unassigned lateinit property throws.
 */
package com.telrovik.dv.album

import android.app.Dialog
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import camera.CameraStandIn
import camera.Family
import com.telrovik.dv.Cam
import com.telrovik.dv.R
import com.telrovik.dv.album.Album.app
import com.telrovik.dv.album.Album.confirm
import com.telrovik.dv.album.Album.pages
import com.telrovik.dv.album.Album.row
import com.telrovik.dv.album.Album.rows
import com.telrovik.dv.album.Album.waitFor
import com.telrovik.dv.apC.AllContext
import com.telrovik.dvCom.yh.MediaStorage
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Camera files downloaded to the phone from the camera album, against the camera stand-in. */
@RunWith(RobolectricTestRunner::class)
class CamDownloadTest {
    /**
     * Set by videoPage, or by the test's own Cam.start; tearDown reads it after every test.
     */
    private lateinit var cam: CameraStandIn

    @After
    fun tearDown() = Album.close(cam)

    /**
     * Returns the album activity and its first page; every download test here reads rows from that
     * page only.
     */
    private fun videoPage(family: Family): Pair<FragmentActivity, Fragment> {
        cam = Cam.start(family)
        val album = Album.openCameraAlbum(Album.mainScreen())
        val page = pages(album)[0]
        // Callers index rows(page)[0] straight away, so the list must be filled before this
        // returns.
        waitFor("the video list") { rows(page).isNotEmpty() }
        return album to page
    }

    /** Selects the row and presses download; the confirm is the dialog shown then. */
    private fun pressDownload(album: FragmentActivity, page: Fragment, position: Int) {
        // Clears the toast record so a later getTextOfLatestToast sees only this press's toast;
        // freeSpaceAndDownloadedNamesAreChecked presses three times in one test.
        ShadowToast.reset()
        // The row click that follows must act as a selection, so edit mode is entered first.
        Album.editMode(album.window.decorView, page)
        row(page, position).performClick()
        album.findViewById<View>(R.id.asjudgaj_deown).performClick()
        // Runs pending main-looper work so the dialog or toast posted by the click exists before
        // the caller checks for it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Downloads the row's file to the end: the progress dialog is closed with its OK button. */
    private fun downloadTo(page: Fragment, position: Int, folder: File, cardFile: File): File {
        // Kept so the progress dialog opened by confirm can be told apart from the dialog that was
        // latest before it.
        val dialogBefore = ShadowDialog.getLatestDialog()
        confirm()
        // downing must be true from the confirm until the progress dialog is closed, as checked
        // again after the OK click.
        assertTrue("downing while the files come", app.downing)
        val progress: Dialog = ShadowDialog.getLatestDialog()
        // An identity check: a new dialog must have appeared, not the old one still being the
        // latest.
        assertTrue(progress !== dialogBefore)
        val title = progress.findViewById<TextView>(R.id.viewDialogTitle)
        // A prefix match, so the title still passes if text follows "Download complete".
        waitFor("the download done") { title.text.startsWith("Download complete") }
        val item = rows(page)[position]
        // Expected name is ctime, two underscores, dvUid, rawSize and the camera file name; for
        // example ctime 1500036000000, uid u1, size 100 and C.mp4 give
        // "1500036000000__u1_100_C.mp4".
        val saved = File(folder, "${item.ctime}__${AllContext.dvUid}_${item.rawSize}_${item.mediaItemFileName}")
        // The message lists the folder, so a differently named file shows up in the failure.
        assertTrue("saved as ${saved.name}: ${folder.list()!!.toList()}", saved.exists())
        // Byte equality with the card file means the file is saved unchanged.
        assertArrayEquals(cardFile.readBytes(), saved.readBytes())
        progress.findViewById<View>(R.id.viewActionConfirm).performClick()
        waitFor("downing cleared") { !app.downing }
        // Robolectric's scanner shadow records paths passed to MediaScannerConnection.scanFile, so
        // the saved file must have been handed to the scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.absolutePath))
        waitFor("the row marked") { row(page, position).findViewById<View>(R.id.viewDownloadedIcon).visibility == View.VISIBLE }
        return saved
    }

    /** The file of that name on the camera's card. */
    private fun onCard(name: String) = cam.mediaDir.walk().first { it.name == name }

    /**
     * Body shared by the three family tests: the first row is downloaded into
     * MediaStorage.getMediaFolder(123), and its name finds the original on the card.
     */
    private fun download(family: Family) {
        val (album, page) = videoPage(family)
        val name = rows(page)[0].mediaItemFileName
        pressDownload(album, page, 0)
        downloadTo(page, 0, MediaStorage.getMediaFolder(123), onCard(name))
    }

    /**
     * These three tests run one path against three camera families, so a family-specific break
     * fails only its own test.
     */
    @Test
    fun downloadFromYz() = download(Family.YZ)

    @Test
    fun downloadFromQz() = download(Family.QZ)

    @Test
    fun downloadFromMStar() = download(Family.MSTAR)

    /** A 5K video (transcoded when FFmpeg is packaged; here it is not) is saved as it came and the dialog ends. */
    @Test
    fun fiveKVideoWithoutFFmpegEnds() {
        val (album, page) = videoPage(Family.YZ)
        val item = rows(page)[0]
        pressDownload(album, page, 0)
        // The saved name below is built from item.rawSize, so the test waits until that size
        // equals the card file's length before it builds the path.
        waitFor("the row's size") { item.rawSize == onCard(item.mediaItemFileName).length() }
        val folder = MediaStorage.getMediaFolder(123)
        val saved = File(folder, "${item.ctime}__${AllContext.dvUid}_${item.rawSize}_${item.mediaItemFileName}")
        // The metadata is registered for the exact path the download will write, so a width read
        // on the saved file returns 5120; downloadTo then still expects the card's bytes
        // unchanged.
        ShadowMediaMetadataRetriever.addMetadata(saved.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "5120")
        downloadTo(page, 0, folder, onCard(item.mediaItemFileName))
    }

    /** Not enough free space and a file already on the phone stop the download before the confirm. */
    @Test
    fun freeSpaceAndDownloadedNamesAreChecked() {
        // The camera is started here instead of in videoPage, because a file must be on the card
        // before the album lists it.
        cam = Cam.start(Family.YZ)
        val big = File(cam.mediaDir, "loop/L0009.mp4")
        // 3,000,000 bytes is about 2.9 MB, which is more than 1 MB and well under 4096 MB, so the
        // two free-space settings below fall on either side of it.
        big.writeBytes(ByteArray(3_000_000))
        big.setLastModified(System.currentTimeMillis())
        val album = Album.openCameraAlbum(Album.mainScreen())
        val page = pages(album)[0]
        waitFor("the video list") { rows(page).isNotEmpty() }
        // Found by name because its position depends on the listing's order.
        val position = rows(page).indexOfFirst { it.mediaItemFileName == big.name }

        // With 1 MB free, the check refuses before any confirm: a toast appears and downing stays
        // false.
        Album.phoneFreeMb(1)
        pressDownload(album, page, position)
        assertEquals("Not enough phone storage", ShadowToast.getTextOfLatestToast())
        assertFalse(app.downing)
        // Leaving edit mode and waiting for the checkbox to hide lets the next pressDownload enter
        // edit mode afresh.
        album.findViewById<View>(R.id.alb_ediatad).performClick()
        waitFor("edit mode left") { !row(page, position).findViewById<View>(R.id.viewCheckbox).isShown }

        Album.phoneFreeMb(4096)
        pressDownload(album, page, position)
        downloadTo(page, position, MediaStorage.getMediaFolder(123), big)

        // The same row pressed a third time, after its file is on the phone, is refused with a
        // toast before the confirm.
        pressDownload(album, page, position)
        assertEquals("File already downloaded", ShadowToast.getTextOfLatestToast())
        assertFalse(app.downing)
    }

    /** A file gone from the camera after the listing is reported as failed; downing still ends. */
    @Test
    fun fileGoneFromTheCameraFails() {
        val (album, page) = videoPage(Family.MSTAR)
        val name = rows(page)[0].mediaItemFileName
        // The row was listed before the delete, so the album still offers a file the camera no
        // longer has.
        assertTrue(onCard(name).delete())
        pressDownload(album, page, 0)
        confirm()
        val progress: Dialog = ShadowDialog.getLatestDialog()
        val title = progress.findViewById<TextView>(R.id.viewDialogTitle)
        // Given up to 90 seconds, more than the other waits in this file, before the failure title
        // must show.
        waitFor("the failure", seconds = 90) { title.text == "Download failed" }
        // Saved names carry a prefix, so endsWith catches any file, complete or partial, for that
        // camera name.
        assertFalse(MediaStorage.getMediaFolder(123).list()!!.any { it.endsWith(name) })
        progress.findViewById<View>(R.id.viewActionConfirm).performClick()
        waitFor("downing cleared") { !app.downing }
    }
}
