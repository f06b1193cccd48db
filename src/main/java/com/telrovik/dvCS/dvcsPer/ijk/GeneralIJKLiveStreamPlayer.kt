/*
 * Puts one IjkPlayerView behind the LiveStreamPlayer interface. attach creates the view, keeps
 * only a weak reference to it, and adds it to the ViewGroup; when no view is created, it adds a
 * white placeholder TextView instead. play, stop, isPlaying and shortCut forward to the view while
 * it is still reachable; otherwise they do nothing or return false or null. release clears the
 * reference, so a later attach creates a new view.
 */
package com.telrovik.dvCS.dvcsPer.ijk

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telrovik.dvCS.dvcsPer.LiveStreamPlayerListener
import com.telrovik.dvCS.dvcsPer.LiveStreamPlayer
import java.lang.ref.WeakReference

class GeneralIJKLiveStreamPlayer(private val tcpMode: Boolean = true, private val type: Int = 1) :
    LiveStreamPlayer {

    private var playerView: WeakReference<IjkPlayerView>? = null


    override fun attach(viewGroup: ViewGroup, mute: Boolean, event: LiveStreamPlayerListener) {

        // On a second attach before release, getPlayer returns null, so the placeholder text is
        // added instead of another player.
        var player = getPlayer(viewGroup.context, mute, event)
        if (player == null) {
            player = TextView(viewGroup.context).apply {
                text = "player view = null"
                setTextColor(Color.WHITE)
            }
        }
        viewGroup.addView(player)
    }

    override fun attach(viewGroup: ViewGroup, event: LiveStreamPlayerListener) {
        var player = getPlayer(viewGroup.context, false, event)
        if (player == null) {
            player = TextView(viewGroup.context).apply {
                text = "player view = null"
                setTextColor(Color.WHITE)
            }
        }
        viewGroup.addView(player)
    }

    override fun play(url: String) {
        Log.d("IJKLiveStreamPlayer", "===========liveStreamPlay")
        playerView?.get()?.play(url)
    }

    override fun stop() {
        Log.d("IJKLiveStreamPlayer", "===========liveStreamStop")
        playerView?.get()?.stop()
    }



    // Creates the player view only once; later calls return null.
    private fun getPlayer(context: Context, mute: Boolean, event: LiveStreamPlayerListener): View? {
        var view: IjkPlayerView? = null
        // Once the view is garbage collected, get() yields null but playerView stays set, so no
        // view is recreated until release.
        if (playerView == null) {
            view = IjkPlayerView(context, tcpMode, mute, type, event);
            playerView = WeakReference(view)
        }
        return view
    }


    override val shortCut: Bitmap?
        get() = playerView?.get()?.shortCut

    override fun isPlaying(): Boolean {
        return playerView?.get()?.isPlaying() ?: false
    }



    override fun release() {
        playerView = null
    }
}
