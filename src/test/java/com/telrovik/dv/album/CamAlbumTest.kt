package com.telrovik.dv.album

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import camera.CameraStandIn
import camera.Family
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.telrovik.dv.Cam
import com.telrovik.dv.R
import com.telrovik.dv.album.Album.confirm
import com.telrovik.dv.album.Album.pages
import com.telrovik.dv.album.Album.row
import com.telrovik.dv.album.Album.rows
import com.telrovik.dv.album.Album.waitFor
import com.telrovik.dv.apC.AllContext
import com.telrovik.dvCom.yh.MediaStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File

/** The camera album (browse, select, delete) from the live view's album button, against the camera stand-in. */
@RunWith(RobolectricTestRunner::class)
class CamAlbumTest {
    private lateinit var cam: CameraStandIn

    @After
    fun tearDown() = Album.close(cam)

    private fun open(family: Family): FragmentActivity {
        cam = Cam.start(family)
        return Album.openCameraAlbum(Album.mainScreen())
    }

    /** The card's files of that type in the folders, by name. */
    private fun card(ext: String, folders: List<String>) =
        folders.flatMap { File(cam.mediaDir, it).list()!!.filter { n -> n.endsWith(ext) } }.toSet()

    private fun names(page: androidx.fragment.app.Fragment) = rows(page).map { it.mediaItemFileName }.toSet()

    /** Every row shows its file's size, from its thumbnail's X-FileSize header. */
    private fun sized(page: androidx.fragment.app.Fragment) =
        rows(page).all { r -> r.rawSize == cam.mediaDir.walk().first { it.name == r.mediaItemFileName }.length() }

    /** Enters album mode, lists the video page then the photo page, marks a file already on the phone, leaves on back. */
    private fun browse(family: Family, videoFolders: List<String>, photoFolders: List<String>) {
        val album = open(family)
        assertTrue("album mode on the camera", cam.isAlbumMode)
        val videoPage = pages(album)[0]
        waitFor("the video list") { rows(videoPage).isNotEmpty() }
        assertEquals(card(".mp4", videoFolders), names(videoPage))
        // the thumbnails come through Glide and OkHttp; their X-FileSize headers give the rows the files' sizes
        row(videoPage, 0)
        waitFor("the thumbnails' sizes") { sized(videoPage) }

        // a file already on the phone under its downloaded name: the row is marked once drawn again (edit mode)
        val first = rows(videoPage)[0]
        val onPhone = "${first.ctime}__${AllContext.dvUid}_${first.rawSize}_${first.mediaItemFileName}"
        File(MediaStorage.getMediaFolder(123), onPhone).writeText("x")
        Album.editMode(album.window.decorView, videoPage)
        assertEquals(View.VISIBLE, row(videoPage, 0).findViewById<View>(R.id.viewDownloadedIcon).visibility)
        assertEquals(View.GONE, row(videoPage, 1).findViewById<View>(R.id.viewDownloadedIcon).visibility)
        album.findViewById<View>(R.id.alb_ediatad).performClick()

        album.findViewById<View>(R.id.camsh_phasue).performClick()
        val photoPage = pages(album)[1]
        waitFor("the photo list") { rows(photoPage).isNotEmpty() }
        assertEquals(card(".jpg", photoFolders), names(photoPage))

        album.findViewById<View>(R.id.alb_basdaikc).performClick()
        waitFor("album mode left") { album.isFinishing }
        assertFalse(cam.isAlbumMode)
    }

    @Test
    fun browseYzByFolder() = browse(Family.YZ, listOf("loop"), listOf("event"))

    @Test
    fun browseQzFromItsDatabase() = browse(Family.QZ, listOf("video"), listOf("photo"))

    @Test
    fun browseMStarFromItsDatabase() =
        browse(Family.MSTAR, listOf("DCIM/Normal", "DCIM/Event", "DCIM/Parking"), listOf("DCIM/Photo"))

    /** Both pages lay out their rows at once: each row still gets its own file's size from its thumbnail. */
    @Test
    fun bothPagesLoadTheirThumbnailsTogether() {
        val album = open(Family.QZ)
        album.findViewById<View>(R.id.camsh_phasue).performClick()
        waitFor("both pages") { pages(album).size == 2 }
        val (videoPage, photoPage) = pages(album)
        waitFor("both lists") { rows(videoPage).isNotEmpty() && rows(photoPage).isNotEmpty() }
        row(videoPage, 0)
        row(photoPage, 0)
        waitFor("the sizes on both pages") { sized(videoPage) && sized(photoPage) }
    }

    @Test
    fun wifiLossClosesTheAlbum() {
        val album = open(Family.YZ)
        val cm = album.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).networkCallbacks.forEach { it.onLost(ReflectionHelpers.callConstructor(Network::class.java)) }
        waitFor("the album closed") { album.isFinishing }
    }

    /** A YZ folder with more files than the 30 of one page: pulled up, the video page lists the rest. */
    @Test
    fun yzLoadsTheNextPageOnPullUp() {
        cam = Cam.start(Family.YZ)
        val loop = File(cam.mediaDir, "loop")
        (4..35).forEach { File(loop, "L%04d.mp4".format(it)).writeBytes(File(loop, "L0001.mp4").readBytes()) }
        val page = pages(Album.openCameraAlbum(Album.mainScreen()))[0]
        waitFor("the first page") { rows(page).size == 30 }
        page.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        waitFor("the next page") { names(page) == card(".mp4", listOf("loop")) }
        assertEquals(35, rows(page).size)
    }

    /** Edit mode, one row selected, then all; the header counts them; back leaves edit mode first. */
    @Test
    fun selectOneThenAll() {
        val album = open(Family.YZ)
        val page = pages(album)[0]
        waitFor("the video list") { rows(page).isNotEmpty() }
        val title = album.findViewById<TextView>(R.id.cameraTitle)

        Album.editMode(album.window.decorView, page)
        assertEquals("0 Videos selected", title.text)
        row(page, 1).performClick()
        waitFor("one selected") { title.text == "1 Videos selected" }
        album.findViewById<View>(R.id.ajsdgadasd).performClick()
        waitFor("all selected") { title.text == "${rows(page).size} Videos selected" }
        assertTrue(album.findViewById<View>(R.id.ajsdgadasd).isSelected)

        album.findViewById<View>(R.id.alb_basdaikc).performClick()
        waitFor("edit mode left") { title.text == "Camera album" }
        assertFalse(album.isFinishing)
        assertTrue(cam.isAlbumMode)
    }

    /** The selected files are deleted on the camera after the confirm; their rows go. */
    private fun delete(family: Family, folder: String) {
        val album = open(family)
        val page = pages(album)[0]
        waitFor("the video list") { rows(page).isNotEmpty() }
        val before = rows(page).size
        val gone = rows(page)[0].mediaItemFileName
        Album.editMode(album.window.decorView, page)
        row(page, 0).performClick()
        album.findViewById<View>(R.id.iv_delete).performClick()
        waitFor("the confirm") { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        confirm()
        waitFor("the row removed") { rows(page).size == before - 1 }
        assertFalse(rows(page).any { it.mediaItemFileName == gone })
        assertFalse(File(cam.mediaDir, "$folder/$gone").exists())
    }

    @Test
    fun deleteOnYz() = delete(Family.YZ, "loop")

    @Test
    fun deleteOnQz() = delete(Family.QZ, "video")

    @Test
    fun deleteOnMStar() = delete(Family.MSTAR, "DCIM/Normal")

    /** A delete the camera refuses keeps the file and its row. */
    @Test
    fun refusedDeleteKeepsTheRow() {
        val album = open(Family.YZ)
        val page = pages(album)[0]
        waitFor("the video list") { rows(page).isNotEmpty() }
        val before = rows(page).map { it.mediaItemFileName }
        cam.refuseNext("deletefile")
        Album.editMode(album.window.decorView, page)
        row(page, 0).performClick()
        album.findViewById<View>(R.id.iv_delete).performClick()
        waitFor("the confirm") { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        confirm()
        waitFor("the camera asked") { cam.requests.any { it.contains("deletefile") } }
        waitFor("edit mode left") { album.findViewById<TextView>(R.id.cameraTitle).text == "Camera album" }
        assertEquals(before, rows(page).map { it.mediaItemFileName })
        assertTrue(File(cam.mediaDir, "loop/${before[0]}").exists())
    }
}
