/*
 * Wraps one VLCPlayerView behind the LiveStreamPlayer interface. attach adds the player view to
 * the given ViewGroup, or adds a white placeholder TextView once a view already exists. play,
 * stop, release and isPlaying then forward to that view, which is held only weakly, so the
 * ViewGroup's hierarchy keeps it alive.
 */
package com.telrovik.dvCS.dvcsPer.vlc

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import com.telrovik.dvCS.dvcsPer.LiveStreamPlayerListener
import com.telrovik.dvCS.dvcsPer.LiveStreamPlayer
import java.lang.ref.WeakReference

class GeneralVLCLiveStreamPlayer : LiveStreamPlayer {
    /**
     * Set once by getView and never cleared; a null or collected referent turns every forwarding
     * call into a no-op.
     */
    private var playerView: WeakReference<VLCPlayerView>? = null

    override fun attach(viewGroup: ViewGroup, event: LiveStreamPlayerListener) {
        // When getView returns null, a TextView reading "player view = null" is added instead, so
        // the container still gets a child.
        val view = getView(viewGroup.context, false, event) ?: TextView(viewGroup.context).also {
            it.text = "player view = null"
            it.setTextColor(Color.WHITE)
        }

        viewGroup.addView(view)
    }

    // Only the first call creates a player view; later calls return null
    private fun getView(
        context: Context,
        mute: Boolean,
        event: LiveStreamPlayerListener
    ): VLCPlayerView? {
        return if (playerView == null) {
            VLCPlayerView(context).also {
                playerView = WeakReference(it)
            }
        } else {
            null
        }
    }

    override fun attach(viewGroup: ViewGroup, mute: Boolean, event: LiveStreamPlayerListener) {

        val view = getView(viewGroup.context, mute, event) ?: TextView(viewGroup.context).also {
            it.text = "player view = null"
            it.setTextColor(Color.WHITE)
        }

        viewGroup.addView(view)
    }

    override fun play(url: String) {
        println("===========liveStreamPlay")
        // Does nothing if attach was never called or the view has been collected.
        playerView?.get()?.play(url)
    }

    override fun stop() {
        println("===========liveStreamStop")
        playerView?.get()?.stop()
    }

    override fun release() {
        playerView?.get()?.release()
    }

    override fun isPlaying(): Boolean {
        // Reports false when no live view exists.
        return playerView?.get()?.isPlaying() ?: false
    }

    override val shortCut: Bitmap?
        get() = TODO("Not yet implemented")
}
