/*
 * Wraps an ExoPlayer bound to a PlayerView and reports its lifecycle to a PlayEvent callback.
 * setDataSource builds a progressive source from an http URL or a local file path and prepares it.
 * It also raises a flag that the listener clears on the first READY state or on an error, so
 * onPrepared fires once per source with error false or true. play, pause and stop drive the player
 * directly, and READY and ENDED transitions come back through onPlaybackStateChanged. An optional
 * TextureView is inserted into the PlayerView and used as the video output.
 */
package com.telrovik.exoPlay

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.TextureView
import android.view.ViewGroup
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.video.VideoSize
import java.io.File
import java.io.FileOutputStream

class ExoPlay(
    private val playerView: PlayerView,
    private val playEvent: PlayEvent,
    private val mTextureView: TextureView?
) {
    /**
     * The player is created from the PlayerView's context when the wrapper is built, and this one
     * player serves every source set on the instance until release.
     */
    private val player: ExoPlayer =
        ExoPlayer.Builder(playerView.context).build()
    /**
     * Feeds ProgressiveMediaSource in setDataSource; the string argument is the user agent used
     * for HTTP requests.
     */
    private val dataSourceFactory: DefaultDataSourceFactory =
        DefaultDataSourceFactory(playerView.context, "ExoSimplePlayer")
    private var mBitmap: Bitmap? = null


    /**
     * onPreparing is called synchronously from setDataSource, while onPrepared and the state
     * callbacks come from the player listener.
     */
    interface PlayEvent {
        fun onPlaybackStateChanged(play: Boolean, end: Boolean)
        fun onVideoSizeChanged(width: Int, height: Int)
        fun onPrepared(error: Boolean)
        fun onPreparing()
    }

    /**
     * Without a TextureView the video goes to the PlayerView's own surface, attached in init.
     */
    constructor(playerView: PlayerView, playEvent: PlayEvent) : this(
        playerView,
        playEvent,
        null
    )

    //给播放器设置数据源
    private var isPrepare = false
    fun setDataSource(path: String) {
        // Set before prepare so the listener treats the next READY or error as the outcome of this
        // source.
        isPrepare = true
        // The prefix test ignores case, so "https" and "HTTP" URLs are parsed as URIs too;
        // anything else is taken as a file path.
        val mp4VideoUri: Uri = if (path.startsWith("http", true)) {
            Uri.parse(path);
        } else {
            Uri.fromFile(File(path))
        }
        println("dshsduighsdu play ${mp4VideoUri}")
        //这是资源形式的Uri
        val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(mp4VideoUri))
        //准备，给player传入数据源
        playEvent.onPreparing()
        // resetPosition true and resetState false start the new source from its default position;
        // this does not start playback, play has to set playWhenReady.
        player.prepare(videoSource,true,false)

    }

    private var captureBitmap: Bitmap? = null
    fun play() {
        println("=== player.playWhenReady ${player.playWhenReady }")
        // In the ENDED state setting playWhenReady alone would not restart, so the position is
        // rewound to the default first.
        if (player.playbackState == Player.STATE_ENDED) {
            player.seekToDefaultPosition()
        }
        player.playWhenReady = true
    }

    fun pause() {
        player.playWhenReady = false
    }

    /**
     * stop(true) also drops the media source, so setDataSource must be called again before play.
     * stop() keeps the source.
     */
    fun stop2() {
        player.stop()
        player.clearMediaItems()
    }

    fun stop() {
        player.stop()
    }

    fun release() {
        println("uisatguasitg7uasf release")
        // The listener is removed before release so no state or error callbacks reach PlayEvent
        // after the player is gone.
        player.removeListener(playerEvent)
        player.release()
    }

    fun hideController() {
        playerView.hideController()
    }


    /**
     * PNG is lossless, so the quality value 100 has no effect; use closes the stream, and the
     * result is true after a write and false, with a stack trace, on any exception.
     */
    fun saveBitmapToFile(bitmap: Bitmap, filePath: String): Boolean {
        try {
            FileOutputStream(filePath).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * ENDED reports false even though playWhenReady stays true at the end of a clip; in other
     * states the result is the play request, so it is also true while buffering.
     */
    val isPlaying: Boolean get() {
        println("====player.playbackState ${player.playbackState }")
        return if (player.playbackState == Player.STATE_ENDED) {
            false
        } else {
            player.playWhenReady

        }
    }

    fun getPosition() = player.currentPosition
    fun getDuration() = player.duration
    private var isPlayEnd = false

    private val playerEvent = object : Player.Listener {
        override fun onPlayerError(playbackError: PlaybackException) {
            val error = playbackError as ExoPlaybackException
            Log.e(
                "ExoPlay",
                "onPlayerError type=${error.type} message=${error.localizedMessage}",
                error
            )
            // Each branch reads only the exception accessor that matches the error type.
            when (error.type) {
                ExoPlaybackException.TYPE_SOURCE -> {
                    val sourceError = error.sourceException
                    Log.e(
                        "ExoPlay",
                        "sourceError=${sourceError.javaClass.simpleName} message=${sourceError.message}"
                    )
                }
                ExoPlaybackException.TYPE_RENDERER -> {
                    val rendererError = error.rendererException
                    Log.e(
                        "ExoPlay",
                        "rendererError=${rendererError.javaClass.simpleName} message=${rendererError.message}"
                    )
                }
                ExoPlaybackException.TYPE_UNEXPECTED -> {
                    val unexpectedError = error.unexpectedException
                    Log.e(
                        "ExoPlay",
                        "unexpectedError=${unexpectedError.javaClass.simpleName} message=${unexpectedError.message}"
                    )
                }
            }
            // An error before the first READY ends preparation as failed; errors after that are
            // only logged.
            if (isPrepare) {
                isPrepare = false
                playEvent.onPrepared(true)
            }
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            super.onPlayerStateChanged(playWhenReady, playbackState)

            // Rewritten on every transition, so it is true only while the player stays ENDED.
            isPlayEnd = playbackState == Player.STATE_ENDED
            // Only the first READY after setDataSource counts as prepared. Later READY states,
            // for example after buffering, skip this.
            if (isPrepare && playbackState == Player.STATE_READY) {
                isPrepare = false
                playEvent.onPrepared(false)
            }
            // IDLE and BUFFERING produce no callback; READY passes playWhenReady on, so a ready
            // but paused player is reported as not playing.
            when (playbackState) {
                Player.STATE_IDLE -> {
                }
                Player.STATE_BUFFERING -> {
                }
                Player.STATE_READY -> {
                    playEvent.onPlaybackStateChanged(playWhenReady, false)
                }
                Player.STATE_ENDED -> {
                    playEvent.onPlaybackStateChanged(false, true)
                }
            }
            println("========onPlayerStateChanged:${playWhenReady } , ${playbackState }")
        }
    }

    /**
     * This block comes last so playerEvent, declared above, is already initialized when it is
     * added; Kotlin runs property initializers and init blocks in declaration order.
     */
    init {
        playerView.player = player
        mTextureView?.let {
            // Index 1 inserts the TextureView after the PlayerView's first child and before the
            // rest, filling the whole view.
            playerView.addView(
                it,
                1,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            player.setVideoTextureView(mTextureView)

        }
        player.addListener(playerEvent)
        // A separate listener forwards every video size change to PlayEvent, including changes
        // after preparation.
        player.addListener(object : Player.Listener {
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                playEvent.onVideoSizeChanged(videoSize.width, videoSize.height)
            }
        })

    }

}
