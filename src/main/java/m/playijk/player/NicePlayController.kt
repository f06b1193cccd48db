/*
 * Time-text controller for a nullable IMediaPlayer that also reports buffer progress. While shown,
 * a main-thread runnable sends position, duration, percent and mBufferPercentage every second.
 * Dragging only updates the text through onSeek. The real seek happens in onSeekStop from the
 * SeekBar's value, which also starts playback if it was paused and restarts the ticking. With no
 * player, position and duration are read as 0.
 */
package m.playijk.player

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.SeekBar
import tv.danmaku.ijk.media.player.IMediaPlayer
import java.util.Formatter
import java.util.Locale

class NicePlayController(private val ijkPlayer: IMediaPlayer?, private val event: Event) {
    /**
     * Not changed inside this class; callers set it, and every update sends it as
     * secondaryProgress.
     */
    var mBufferPercentage: Int = 0
    interface Event {
        fun onUpdateTimeText(position: String, duration: String, progress: Int,secondaryProgress: Int=0)
    }


    private val mainHandler = Handler(Looper.getMainLooper())

    private val formatBuilder = StringBuilder()
    private val formatter = Formatter(formatBuilder, Locale.getDefault())
    private val updateRunnable = object : Runnable {
        override fun run() {
            updateDuration()
            mainHandler.postDelayed(this, 1000)
        }
    }

    fun updateDuration(position: Long = -1) {
        // With a null player the position is 0.
        val realPosition = if (position == -1L) ijkPlayer?.currentPosition?:0L else position
        // The secondary progress is always the buffer percentage.
        val progress = mBufferPercentage
        val duration = ijkPlayer?.duration?:0L
        event.onUpdateTimeText(
            stringForTime(realPosition),
            stringForTime(duration),
            Math.round((realPosition * 1f / duration) * 100),
            progress

        )
    }

    fun play() {
        onHide()
        ijkPlayer?.start()
    }

    fun pause() {
        onHide()
        ijkPlayer?.pause()
    }

    fun onShow() {
        mainHandler.removeCallbacks(updateRunnable)
        mainHandler.post(updateRunnable)
    }

    fun onHide() {
        mainHandler.removeCallbacks(updateRunnable)
    }

    fun Completion() {
        pause()
        onHide()
        ijkPlayer?.seekTo(0)
        updateDuration(0)
    }


    fun onSeek(progress: Int) {
        // Only the text moves during a drag; the player itself is not sought here.
        val seekTime = (progress / 100f) * (ijkPlayer?.duration ?: 0L)
        updateDuration(seekTime.toLong())
    }

    private var seekState = false
    private var lastSeekPlayState = false
    fun onSeekStart() {
        seekState = true
        // The player is not paused here, so playback continues while the thumb is dragged.
        lastSeekPlayState = ijkPlayer?.isPlaying == true
    }

    fun onSeekStop(seekBar: SeekBar?) {
        val duration = ijkPlayer?.duration?:0L
        // seekBar must be non-null; progress 40 of a 250000 ms clip seeks to 100000 ms.
        val seekTime = (duration * seekBar!!.progress / 100f)
        seekState = false

        // A paused player is started before seeking, so releasing the thumb always leaves playback
        // running.
        if(ijkPlayer?.isPlaying == true){
            Log.d("123->", "未暂停后拖动")
            ijkPlayer.seekTo(seekTime.toLong() )
        }else{
            Log.d("123->", "暂停后拖动")
            play()
            ijkPlayer?.seekTo(seekTime.toLong() )
        }
        // Restarts the once-a-second updates after either branch.
        onShow()

    }

    fun release() {
        onHide()
    }


    /**
     * Under one hour gives mm:ss, otherwise h:mm:ss; the shared builder is cleared first so
     * results do not accumulate.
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
