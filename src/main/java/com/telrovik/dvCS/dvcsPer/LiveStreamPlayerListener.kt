package com.telrovik.dvCS.dvcsPer


/**
 * Implementations are passed to attach and handed on to the player view.
 */
@SuppressWarnings("unused")
interface LiveStreamPlayerListener {

    /**
     * First frame render.
     */
    fun onFirstFrameRender()

    /**
     * Playback session is about to be launched
     *
     */
    fun onPlayPrepare()

    /**
     * Playback session has been finished.
     * @param error    playback completed due to an error
     */
    fun onPlayComplete(error: Boolean)

    /**
     * called when on video size.
     * @param width video width.
     * @param height video height.
     */
    fun onVideoSize(width: Int,height: Int)

}
