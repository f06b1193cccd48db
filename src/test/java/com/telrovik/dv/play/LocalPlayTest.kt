/*
 * Drives the phone album's video and photo players under Robolectric, starting each time from the
 * main screen's local album. setUp builds the main screen, puts the downloaded files plus an extra
 * photo q on disk, and opens the local album. Each test then taps a row through open, takes the
 * intent the main screen started, and builds SkipTransferAtv from it. The tests read the shown
 * player fragment's binding and move the main looper with idle. Shared files are checked by
 * resolving the chooser's stream Uri back to a path, and favourites by reading
 * AllContext().colectList.
 */
package com.telrovik.dv.play

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telrovik.dv.MainActivity
import com.telrovik.dv.R
import com.telrovik.dv.album.Album
import com.telrovik.dv.album.Album.app
import com.telrovik.dv.album.Album.row
import com.telrovik.dv.album.Album.rows
import com.telrovik.dv.album.Album.waitFor
import com.telrovik.dv.apC.AllContext
import com.telrovik.dv.atv.SkipTransferAtv
import com.telrovik.dv.fragment.AlbLocalFrgm
import com.telrovik.dv.fragment.PicPlayFrgm
import com.telrovik.dv.fragment.VideoPlayerFragment
import com.telrovik.dvCom.yh.MediaStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The phone album's players, opened from the main screen's local album as the user opens them: the page starts
 * SkipTransferAtv with startType 4 (video) or 6 (photo) and its list.
 */
@RunWith(RobolectricTestRunner::class)
class LocalPlayTest {
    private lateinit var main: MainActivity
    private lateinit var album: AlbLocalFrgm
    /**
     * a and aTranscoded are linked by the share sheet: choosing the original while aTranscoded
     * plays must share a's path.
     */
    private lateinit var a: File
    private lateinit var aTranscoded: File
    private lateinit var b: File
    private lateinit var p: File
    private lateinit var q: File

    /** Downloaded files (named <ctime>__<uid>_<size>_<name>) in the phone's folders, no favourites yet. */
    @Before
    fun setUp() {
        main = Album.phoneMainScreen()
        // The roles come from the order Album.downloadedFiles() returns: index 0 is a, 1 its
        // transcoded copy, 2 is b and 3 is p.
        Album.downloadedFiles().let { a = it[0]; aTranscoded = it[1]; b = it[2]; p = it[3] }
        // q is written before the album opens, so the photo page lists it beside p; its name
        // follows the same <ctime>__<uid>_<size>_<name> pattern.
        q = File(MediaStorage.getMediaFolder(456), "1650000100000__u1_50_Q.jpg").apply { writeText("q") }
        album = Album.openLocalAlbum(main)
        // setUp returns only once page 0 exists and has rows, so a test can tap video rows
        // straight away.
        waitFor("the video page") { page(0)?.let { rows(it).isNotEmpty() } == true }
    }

    /**
     * FragmentStateAdapter tags each page fragment "f" plus its item id, which by default is the
     * position; the result is null until that page has been created.
     */
    private fun page(index: Int): Fragment? = album.childFragmentManager.findFragmentByTag("f$index")

    /**
     * A tab that has not been visited has no page yet, so the wait covers both its creation and
     * its first rows.
     */
    private fun tab(id: Int, index: Int) {
        album.requireView().findViewById<View>(id).performClick()
        waitFor("page $index") { page(index)?.let { rows(it).isNotEmpty() } == true }
    }

    /** Taps the page's row with that file, once the page (loaded off the main thread) shows it, and gives the player the page started. */
    private fun open(index: Int, file: File): FragmentActivity {
        // Waiting for this exact path, not just any rows, matters because the page can show rows
        // before the file under test arrives.
        waitFor("${file.name} on page $index") { page(index)?.let { rows(it).any { row -> row.mediaItemPath == file.path } } == true }
        // page(index) is non-null here because the wait above has passed; the tapped row is the
        // first one whose mediaItemPath equals the file's path.
        row(page(index)!!, rows(page(index)!!).indexOfFirst { it.mediaItemPath == file.path }).performClick()
        // nextStartedActivity removes the intent it returns, so each open sees only the activity
        // its own tap started.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SkipTransferAtv::class.java.name, intent.component!!.className)
        // setup() runs the activity through create, start and resume, so its player fragment is
        // attached when this returns.
        return Robolectric.buildActivity(SkipTransferAtv::class.java, intent).setup().get()
    }

    /**
     * single() fails the test if the activity holds no fragment of that type or more than one.
     */
    private inline fun <reified F : Fragment> FragmentActivity.shown(): F =
        supportFragmentManager.fragments.filterIsInstance<F>().single()

    /**
     * idleFor moves the looper's clock forward by ms and runs what falls due; with 0 it runs only
     * tasks already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The file the share chooser started from that activity carries. */
    private fun shared(from: FragmentActivity): String {
        // peek leaves the intent queued, so the next line can still take it.
        waitFor("the chooser") { shadowOf(from).peekNextStartedActivity() != null }
        val chooser = shadowOf(from).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent in EXTRA_INTENT; the last path segment of that
        // intent's EXTRA_STREAM Uri is used as the media row's _id.
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        return main.contentResolver.query(uri, arrayOf("_data"), "_id=?", arrayOf(uri.lastPathSegment), null)!!
            .use { it.moveToFirst(); it.getString(0) }
    }

    @Test
    fun localVideoPlaysWithPlaylistTranscodedTipShareAndFullScreen() {
        val atv = open(0, aTranscoded)
        val player = atv.shown<VideoPlayerFragment>()
        // Reads the Uri of the item the ExoPlayer-style player is on now, so it can be checked
        // again after a switch.
        fun playing() = player.mBinding.viewPlayer.player!!.currentMediaItem!!.localConfiguration!!.uri

        assertEquals(Uri.fromFile(aTranscoded), playing())
        assertEquals(aTranscoded.name, player.mBinding.viewTitle.text.toString())
        // The tip shows for the transcoded file; after switching to b it is expected to be gone.
        assertEquals(View.VISIBLE, player.mBinding.tipPlayText.visibility)
        assertEquals(View.GONE, player.mBinding.viewDownload.visibility)

        // a transcoded file offers its original for sharing
        player.mBinding.viewShare.performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        sheet.findViewById<View>(R.id.videoOriginal)!!.performClick()
        assertEquals(a.path, shared(atv))

        // another file of the strip: title and tip at once, the new player half a second later
        val strip = player.mBinding.viewPlayListRecyclerView
        // Without a measure and layout pass the strip binds no view holders; the 4000-pixel width
        // lets b's position be laid out. Strip positions are assumed to match page 0's rows.
        strip.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        strip.layout(0, 0, 4000, 200)
        strip.findViewHolderForAdapterPosition(rows(page(0)!!).indexOfFirst { it.mediaItemPath == b.path })!!.itemView.performClick()
        // The title and tip change at once on the click, but the player only changes after
        // idle(600) moves past the half-second delay.
        assertEquals(b.name, player.mBinding.viewTitle.text.toString())
        assertEquals(View.GONE, player.mBinding.tipPlayText.visibility)
        idle(600)
        assertEquals(Uri.fromFile(b), playing())

        // a plain file is shared by the album page behind (the share button takes one tap a second)
        Thread.sleep(1000)
        player.mBinding.viewShare.performClick()
        assertEquals(b.path, shared(main))

        // The first back press leaves full screen and returns to portrait without finishing; only
        // the second one finishes the activity.
        player.mBinding.viewPlayer.findViewById<ImageView>(R.id.exo_fullscreen)!!.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, atv.requestedOrientation)
        player.mBinding.viewBack.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, atv.requestedOrientation)
        assertFalse(atv.isFinishing)
        player.mBinding.viewBack.performClick()
        assertTrue(atv.isFinishing)
    }

    @Test
    fun localPhotoPagerAndStripFollowEachOther() {
        // Photos live on page 1, which has to be opened through its tab before open(1, …) can find
        // rows there.
        tab(R.id.camsh_phasue, 1)
        val atv = open(1, q)
        val b = atv.shown<PicPlayFrgm>().mBinding
        // Positions on the album page are assumed to equal positions in both the pager and the
        // strip.
        val qAt = rows(page(1)!!).indexOfFirst { it.mediaItemPath == q.path }
        val pAt = rows(page(1)!!).indexOfFirst { it.mediaItemPath == p.path }

        assertEquals(qAt, b.viewPager2.currentItem)
        assertEquals(q.name, b.viewTitle.text.toString())
        assertEquals(View.VISIBLE, b.viewShare1.visibility)
        assertEquals(View.GONE, b.asjudgajDeown.visibility)

        // Jumping without smooth scroll and then idling lets the page callback update the title
        // before the check.
        b.viewPager2.setCurrentItem(pAt, false)
        idle()
        assertEquals(p.name, b.viewTitle.text.toString())
        b.viewPlayListRecyclerView.findViewHolderForAdapterPosition(qAt)!!.itemView.performClick()
        idle()
        assertEquals(qAt, b.viewPager2.currentItem)
        assertEquals(q.name, b.viewTitle.text.toString())

        b.viewShare1.performClick()
        assertEquals(q.path, shared(main))
    }

    @Test
    fun favouritesMarkedInThePlayersFillTheFavouritesPage() {
        val video = open(0, b)
        // Marks are listed in the order they are made: b first here, then p from the photo viewer.
        video.shown<VideoPlayerFragment>().mBinding.collect.performClick()
        assertTrue(video.shown<VideoPlayerFragment>().mBinding.collect.isSelected)
        assertEquals(listOf(b.path), AllContext().colectList.map { it.mediaItemPath })
        video.finish()

        tab(R.id.camsh_phasue, 1)
        val photo = open(1, p)
        photo.shown<PicPlayFrgm>().mBinding.photocollect.performClick()
        assertEquals(listOf(b.path, p.path), AllContext().colectList.map { it.mediaItemPath })
        photo.finish()

        // the players tell the home pages to reload: the favourites page lists both
        tab(R.id.rbCollect, 2)
        // The reload is not immediate, so the test waits until both paths appear on page 2.
        waitFor("the favourites") { rows(page(2)!!).map { it.mediaItemPath }.containsAll(listOf(b.path, p.path)) }

        // opened from the favourites page the viewer offers no mark; unmarking in the video player drops the file
        val fromFavourites = open(2, p)
        assertEquals(View.GONE, fromFavourites.shown<PicPlayFrgm>().mBinding.photocollect.visibility)
        fromFavourites.finish()
        // The next open(0, b) relies on page 0 still listing b after this click.
        album.requireView().findViewById<View>(R.id.rccam_romsr).performClick()
        val again = open(0, b)
        assertTrue(again.shown<VideoPlayerFragment>().mBinding.collect.isSelected)
        again.shown<VideoPlayerFragment>().mBinding.collect.performClick()
        assertEquals(listOf(p.path), AllContext().colectList.map { it.mediaItemPath })
        // Unmarking in the player is expected to reach the favourites page too, not only
        // colectList.
        waitFor("the favourites page without ${b.name}") { rows(page(2)!!).none { it.mediaItemPath == b.path } }
    }

    /** A camera photo named ...JPG, marked with another in the photo viewer, opens itself from the favourites page. */
    @Test
    fun favouritePhotoNamedInCapitalsOpensItself() {
        // r is written after setUp but before the photo tab is opened, so page 1 lists it beside
        // p.
        val r = File(p.parentFile, "1650000200000__u1_50_R.JPG").apply { writeText("r") }
        tab(R.id.camsh_phasue, 1)
        for (f in listOf(p, r)) {
            val photo = open(1, f)
            photo.shown<PicPlayFrgm>().mBinding.photocollect.performClick()
            photo.finish()
        }
        tab(R.id.rbCollect, 2)
        waitFor("the favourites") { rows(page(2)!!).any { it.mediaItemPath == r.path } }
        assertEquals(r.name, open(2, r).shown<PicPlayFrgm>().mBinding.viewTitle.text.toString())
    }
}
