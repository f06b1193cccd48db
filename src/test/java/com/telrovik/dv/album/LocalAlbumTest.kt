/*
 * Tests the phone's own album page opened from the main screen's bottom bar: its listing, pull to
 * refresh, thumbnails, share and delete. setUp builds the main screen, writes the downloaded files
 * and stores b and p as favourites before AlbLocalFrgm opens, so the first listing already sees
 * them. Pages are child fragments found by the tag "f<index>". shown turns a page's rows into
 * strings, with headers as "# date" and files by name, so each test compares whole lists. tab
 * clicks a tab view and waits until that page has rows.
 */
package com.telrovik.dv.album

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.telrovik.dv.MainActivity
import com.telrovik.dv.R
import com.telrovik.dv.album.Album.app
import com.telrovik.dv.album.Album.confirm
import com.telrovik.dv.album.Album.row
import com.telrovik.dv.album.Album.rows
import com.telrovik.dv.album.Album.waitFor
import com.telrovik.dv.apC.AllContext
import com.telrovik.dv.apt.bh.GroupDamItem
import com.telrovik.dv.fragment.AlbLocalFrgm
import com.telrovik.dvCS.dvcsBean.MediaJsdsd
import com.telrovik.dvCom.yh.gCnslisd.VThLoadCas
import com.telrovik.dvCom.yh.gCnslisd.VideoThumbModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The phone's album from the main screen's bottom bar: pages and pull to refresh, share, delete. */
@RunWith(RobolectricTestRunner::class)
class LocalAlbumTest {
    private lateinit var main: MainActivity
    private lateinit var album: AlbLocalFrgm
    /**
     * Filled in setUp in the order downloadedFiles returns them: a, aTranscoded, b, p.
     */
    private lateinit var a: File
    private lateinit var aTranscoded: File
    private lateinit var b: File
    private lateinit var p: File

    /** Downloaded files (named <ctime>__<uid>_<size>_<name>) in the phone's folders; B and P are favourites. */
    @Before
    fun setUp() {
        main = Album.phoneMainScreen()
        Album.downloadedFiles().let { a = it[0]; aTranscoded = it[1]; b = it[2]; p = it[3] }
        // Saved before the album opens, so the favourites page (index 2) lists b and p from its
        // first load.
        app.saveCollectList(arrayListOf(MediaJsdsd().apply { path = b.path }, MediaJsdsd().apply { path = p.path }))

        album = Album.openLocalAlbum(main)
        // page(0) is null until the page exists, so `?.let ... == true` treats a missing page as
        // not ready yet.
        waitFor("the video page") { page(0)?.let { rows(it).isNotEmpty() } == true }
    }

    /**
     * Returns null for a page not yet created.
     */
    private fun page(index: Int): Fragment? = album.childFragmentManager.findFragmentByTag("f$index")

    /** The page's rows: a date header as "# yyyy-MM-dd", a file by its name. */
    private fun shown(index: Int) = rows(page(index)!!).map { if (it is GroupDamItem) "# ${it.title}" else it.mediaItemFileName }

    private fun tab(id: Int, index: Int) {
        album.requireView().findViewById<View>(id).performClick()
        waitFor("page $index") { page(index)?.let { rows(it).isNotEmpty() } == true }
    }

    @Test
    fun pagesListThePhonesFilesByTheDateInTheirNames() {
        // Page 0 lists newest date first, each date header followed by its files; a and p do not
        // appear on this page.
        assertEquals(listOf("# 2023-11-14", aTranscoded.name, "# 2020-09-13", b.name), shown(0))
        // pulled down, the page lists a file that came since
        val c = File(b.parentFile, "1500036000000__u1_100_C.mp4").apply { writeText("c") }
        // autoRefresh runs the layout's refresh as if pulled. C's ctime 1500036000000 is
        // 2017-07-14, older than both dates shown, so its header and row come last.
        page(0)!!.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        waitFor("the pulled page") { shown(0).takeLast(2) == listOf("# 2017-07-14", c.name) }
        // Page 1 lists only p.
        tab(R.id.camsh_phasue, 1)
        assertEquals(listOf("# 2022-04-15", p.name), shown(1))
        // The favourites page holds b and p from setUp, with p's 2022 date ahead of b's 2020 date.
        tab(R.id.rbCollect, 2)
        assertEquals(listOf("# 2022-04-15", p.name, "# 2020-09-13", b.name), shown(2))
    }

    /** A video row's thumbnail (loadVideoThumb, the row's path and name) goes through the loader ThumbnailGlideModule registers. */
    @Test
    fun videoThumbnailsLoadThroughTheAppsGlideModule() {
        val video = rows(page(0)!!).first { it.isVideo }
        // The model is built from the path's last segment and the full path, and Glide's registry
        // is asked which loaders accept it.
        val loaders = Glide.get(main).registry.getModelLoaders(VideoThumbModel(video.thumbPath.split("/").last(), video.thumbPath))
        assertTrue(loaders.any { it is VThLoadCas })
    }

    /** The selected files go to the share chooser as media-store content; nothing selected shares nothing. */
    @Test
    fun shareSelectedFiles() {
        // Edit mode with nothing selected: the share click below must start no activity.
        Album.editMode(album.requireView(), page(0)!!)
        album.requireView().findViewById<View>(R.id.viewShare).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(main).nextStartedActivity)

        // Row 1 is aTranscoded, because row 0 is its date header.
        row(page(0)!!, 1).performClick()
        album.requireView().findViewById<View>(R.id.viewShare).performClick()
        // peek leaves the intent queued, so nextStartedActivity below still receives it.
        waitFor("the chooser") { shadowOf(main).peekNextStartedActivity() != null }
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream URI's last segment is the row id; the query runs against PhoneMediaStore and
        // must map back to aTranscoded's path.
        main.contentResolver.query(uri, arrayOf("_data"), "_id=?", arrayOf(uri.lastPathSegment), null)!!.use {
            it.moveToFirst()
            assertEquals(aTranscoded.path, it.getString(0))
        }
    }

    /** The confirmed delete removes the files, their rows and their favourite marks. */
    @Test
    fun deleteSelectedFiles() {
        Album.editMode(album.requireView(), page(0)!!)
        // Row 3 is b: header, aTranscoded, header, b.
        row(page(0)!!, 3).performClick()
        album.requireView().findViewById<View>(R.id.iv_delete).performClick()
        waitFor("the confirm") { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        confirm()
        waitFor("the row removed") { !shown(0).contains(b.name) }
        assertFalse(b.exists())
        // The favourite list keeps only p once b is deleted.
        assertEquals(listOf(p.path), AllContext().colectList.map { it.mediaItemPath })
        tab(R.id.rbCollect, 2)
        assertEquals(listOf("# 2022-04-15", p.name), shown(2))
        assertEquals("Album", album.requireView().findViewById<TextView>(R.id.viewTitle).text)
    }
}
