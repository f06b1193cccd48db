package com.telrovik.dv.live

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import camera.CameraStandIn
import com.telrovik.dv.MainActivity
import com.telrovik.dv.apC.AllContext
import com.telrovik.dv.atv.StartActivity
import com.telrovik.dv.fragment.ConFrgm
import com.telrovik.dvCSManager.CSManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** Test help for the live views: the way in from the app's start, waiting for camera traffic, what the player got. */
object Live {
    /**
     * Splash, main screen, the connect page's connect button; the family's live view must be the screen
     * that opens. Returns it built from that intent (created, started, resumed).
     */
    fun <A : Activity> open(cls: Class<A>): ActivityController<A> {
        AllContext.isPrivacyAgreed = true
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        val con = main.supportFragmentManager.fragments.single { it is ConFrgm } as ConFrgm
        con.mBinding.butGotoCon.performClick()
        var started: Intent? = null
        until("a screen opened by the connect button") { shadowOf(main).nextStartedActivity?.also { started = it } != null }
        assertEquals(cls.name, started!!.component!!.className)
        return Robolectric.buildActivity(cls, started).setup()
    }

    /** Closes the live view unless the test did, then the case and the camera. */
    fun close(live: ActivityController<*>?, cam: CameraStandIn) {
        try {
            if (live != null && !live.get().isDestroyed) live.pause().stop().destroy()
        } finally {
            try { CSManager.release() } finally { cam.stop() }
        }
    }

    /**
     * Whether the app's event port is free (nothing of the live view listens on it), read from the kernel's UDP tables,
     * so that the check never holds the port while the app binds it.
     */
    fun eventPortFree() = listOf("udp", "udp6").map { File("/proc/net/$it") }.filter { it.exists() }.flatMap { it.readLines().drop(1) }
        .none { it.trim().split(Regex("\\s+"))[1].endsWith(":%04X".format(CameraStandIn.APP_EVENT_PORT)) }

    /** Runs the main looper (and its clock, 50 ms a step) until the condition holds; HTTP and events answer on other threads. */
    fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /** Advances the main looper's clock by ms, letting camera answers in between. */
    fun idle(ms: Long) {
        repeat((ms / 50).toInt()) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
    }

    /** The URL the live player (ijk stand-in view in the container) was last asked to play. */
    fun streamUrl(container: ViewGroup): String =
        container.getChildAt(0).let { v -> v.javaClass.getDeclaredField("currentUrl").apply { isAccessible = true }.get(v) as String }

    /**
     * The camera's stream shows its first picture (the ijk stand-in decodes nothing, so the test tells the player,
     * as ijkplayer does once a frame is drawn). Once per play(); more calls change nothing.
     */
    fun firstFrame(container: ViewGroup) = notify(container, "notifyOnInfo", 3 /* MEDIA_INFO_VIDEO_RENDERING_START */)

    /** The stream breaks: the player reports an error, as ijkplayer does. */
    fun playerError(container: ViewGroup) = notify(container, "notifyOnError", 1 /* MEDIA_ERROR_UNKNOWN */)

    private fun notify(container: ViewGroup, method: String, what: Int) {
        val view = container.getChildAt(0)
        val player = view.javaClass.getDeclaredField("ijkMediaPlayer").apply { isAccessible = true }.get(view)
        player.javaClass.superclass.getDeclaredMethod(method, Int::class.java, Int::class.java)
            .apply { isAccessible = true }.invoke(player, what, 0)
    }

    /** Two fingers on the view (on the picture, clear of its buttons), moved from `from` px apart to `to` px apart. */
    fun pinch(v: View, from: Float, to: Float) {
        val t = SystemClock.uptimeMillis()
        val props = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        fun ev(action: Int, count: Int, gap: Float) = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, count, props,
            Array(count) { i -> MotionEvent.PointerCoords().apply { x = 20f + i * gap; y = v.height / 3f; pressure = 1f; size = 1f } },
            0, 0, 1f, 1f, 0, 0, 0, 0)
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 1, from))
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, from))
        for (step in 1..5) v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 2, from + (to - from) * step / 5))
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, to))
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 1, to))
    }

    /** The level a BatteryView was given (it draws it; no getter). */
    fun batteryLevel(view: View): Int =
        view.javaClass.getDeclaredField("batteryLevel").apply { isAccessible = true }.getInt(view)
}
