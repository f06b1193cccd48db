/*
 * Drives an IjkMediaPlayer from playback controls and feeds formatted time text to a listener.
 * While the controls are shown, a main-thread runnable reports position, duration and percent
 * every second. play and pause stop that ticking, and onShow restarts it. Seeking pauses the
 * player, and onSeekStop resumes it only if it was playing when the drag began.
 */
package m.playijk.player

import android.os.Handler
import android.os.Looper
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import java.util.Formatter
import java.util.Locale

class IjkPlayerController(private val ijkPlayer: IjkMediaPlayer, private val event: Event) {

    interface Event {
        fun onUpdateTimeText(position: String, duration: String, progress: Int)
    }


    private val mainHandler = Handler(Looper.getMainLooper())

    private val formatBuilder = StringBuilder()
    private val formatter = Formatter(formatBuilder, Locale.getDefault())
    /**
     * Reposts itself every 1000 ms until removeCallbacks in onHide ends the loop.
     */
    private val updateRunnable = object : Runnable {
        override fun run() {
            updateDuration()
            mainHandler.postDelayed(this, 1000)
        }
    }

    /**
     * -1 means read the player's own position; for example 30000 of 120000 ms gives "00:30",
     * "02:00" and 25.
     */
    fun updateDuration(position: Long = -1) {
        val realPosition = if (position == -1L) ijkPlayer.currentPosition else position
        val duration = ijkPlayer.duration
        event.onUpdateTimeText(
            stringForTime(realPosition),
            stringForTime(duration),
            Math.round((realPosition * 1f / duration) * 100)
        )
    }

    fun play() {
        onHide()
        ijkPlayer.start()
    }

    fun pause() {
        onHide()
        ijkPlayer.pause()
    }

    fun onShow() {
        // Removing first keeps a single loop running when onShow is called twice.
        mainHandler.removeCallbacks(updateRunnable)
        mainHandler.post(updateRunnable)
    }

    fun onHide() {
        mainHandler.removeCallbacks(updateRunnable)
    }

    fun Completion() {
        pause()
        ijkPlayer.seekTo(0)
        // Shows 0 immediately instead of waiting for the next tick.
        updateDuration(0)
    }


    fun onSeek(progress: Int) {
        // progress is a percent from 0 to 100; 50 of a 200000 ms clip seeks to 100000 ms.
        val seekTime = (progress / 100f) * ijkPlayer.duration
        ijkPlayer.seekTo(seekTime.toLong())
        updateDuration(seekTime.toLong())
        println("===============seekState:${seekState}")
    }

    private var seekState = false
    private var lastSeekPlayState = false
    fun onSeekStart() {
        seekState = true
        // Read before pause so onSeekStop knows whether to resume.
        lastSeekPlayState = ijkPlayer.isPlaying
        pause()
    }

    fun onSeekStop() {
        seekState = false
        //重新播放 根据是否拖动前暂停确定
        if (lastSeekPlayState) {
            play()
            onShow()
        }

    }

    fun release() {
        onHide()
    }


    /**
     * The builder is shared, so it is cleared before each format; 3725000 ms gives 1:02:05 and
     * 65000 ms gives 01:05.
     */
    private fun stringForTime(timeMs: Long): String {
        val totalSeconds = timeMs / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        formatBuilder.setLength(0)
        return if (hours > 0) formatter.format("%d:%02d:%02d", hours, minutes, seconds)
            .toString() else formatter.format("%02d:%02d", minutes, seconds)
            .toString()
    }


}
