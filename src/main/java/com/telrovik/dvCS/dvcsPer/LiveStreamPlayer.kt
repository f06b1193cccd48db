package com.telrovik.dvCS.dvcsPer

import android.graphics.Bitmap
import android.view.ViewGroup


/**
 * Live stream player controls.
 */
@SuppressWarnings("unused")
interface LiveStreamPlayer {


    /**
     * Attach to `viewGroup` view.
     */
    fun attach(viewGroup: ViewGroup, mute: Boolean, event: LiveStreamPlayerListener)

    /**
     * GeneralIJKLiveStreamPlayer treats this as attach with mute false.
     */
    fun attach(viewGroup: ViewGroup, event: LiveStreamPlayerListener)

    /**
     * play
     */
    fun play(url: String)

    /**
     * stop
     */
    fun stop()

    /**
     * is playing check
     */
    fun isPlaying(): Boolean

    /**
     * May be null; GeneralIJKLiveStreamPlayer returns null when it holds no player view.
     */
    val shortCut: Bitmap?



    /**
     * Release the player reference.
     */
    fun release()
}
