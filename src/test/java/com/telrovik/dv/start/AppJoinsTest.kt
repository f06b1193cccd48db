/*
 * Checks two things the screens share through the app. The first test takes AppViewModel from the
 * app's provider and observes its two event LiveData. It posts one event under each screen's alias
 * and checks that each event reaches only its own channel. The second test has MediaStorage place
 * one file per media type code, then checks the folder names, the lookups by type and the lookups
 * by name alone.
 */
package com.telrovik.dv.start

import com.telrovik.dv.apC.AllContext
import com.telrovik.dv.apC.AppEvent
import com.telrovik.dv.apC.AppViewModel
import com.telrovik.dvCom.yh.MediaStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** What the screens share through the app: AppViewModel's two event channels and the phone-side media folders. */
@RunWith(RobolectricTestRunner::class)
class AppJoinsTest {
    /**
     * The cast fails unless the test application is AllContext, which owns the view-model provider
     * used below.
     */
    private val app = RuntimeEnvironment.getApplication() as AllContext

    @Test
    fun eventPostedUnderOneScreensNameReachesAnotherScreensObserver() {
        // the album pages get the model as a property, the album tabs through the function
        val vm = app.appViewModelProvider[AppViewModel::class.java]
        assertSame(vm, app.getAppViewModelProvider()[AppViewModel::class.java])
        val app1 = mutableListOf<AppEvent>()
        val home = mutableListOf<AppEvent>()
        // observeForever needs no lifecycle owner. The lists are read with last() because
        // observing also hands over any value the LiveData already held.
        vm.appEvent.observeForever { app1.add(it) }
        vm.homeEvents.observeForever { home.add(it) }

        val delete = AppEvent.DeleteEvent(7, "/x.mp4")
        vm.apEvsahfgdas.postValue(delete) // AlbCamFrgm's name
        val refresh = AppEvent.RefreshFileEvent(7)
        vm.homeAppEvent.postValue(refresh) // the players' name
        // postValue only queues the value on the main looper, so nothing reaches the lists until
        // the looper is idled.
        ShadowLooper.idleMainLooper()

        assertSame(delete, app1.last())
        assertSame(vm.appEvents, vm.apEvsahfgdas)
        assertSame(refresh, home.last())
        assertSame(vm.apEvFerasjdgayh, vm.homeAppEvent)
        assertFalse("the channels stay apart", home.contains(delete) || app1.contains(refresh))
    }

    @Test
    fun mediaStorageFilesEachTypeIntoItsFolderAndFindsItAgain() {
        MediaStorage.init(app)
        val files = mapOf(123 to "2024_0101_120000_001.MP4", 456 to "2024_0101_120000_002.JPG", 789 to "EMR_0003.TS")
        // writeText does not create directories, so this line also proves that getMediaFolder
        // gives folders that already exist.
        for ((type, name) in files) File(MediaStorage.getMediaFolder(type), name).writeText("x")

        // mapOf keeps insertion order, so the keys come out as 123, 456, 789 and line up with the
        // expected folder names.
        assertEquals(listOf("video", "photo", "event"), files.keys.map { MediaStorage.getMediaFolder(it).name })
        for ((type, name) in files) {
            assertTrue(MediaStorage.exists(type, name))
            assertEquals(File(MediaStorage.getMediaFolder(type), name).path, MediaStorage.getFilePath(type, name))
        }
        assertFalse("a file is not found in another type's folder", MediaStorage.exists(456, files.getValue(123)))
        assertTrue("found by its name alone", MediaStorage.exists(files.getValue(123)) && MediaStorage.exists(files.getValue(456)))
    }
}
