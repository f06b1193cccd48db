/*
 * A ConstraintLayout that plays media through an IjkMediaPlayer drawn into an inflated
 * SurfaceView, with play and pause buttons, a seek bar and time labels. setDataSource resets the
 * player, applies the low-latency options from conf again, attaches the surface if it exists and
 * prepares asynchronously; the prepared listener then starts playback. isPlaying and controlView
 * are shared by playOrPause and setControlViewDisplay to decide which button is visible. The
 * surface callbacks pause when the surface goes away and resume through the play button when it
 * returns. release frees both the player and its controller.
 */
package m.playijk.player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import java.io.IOException
import m.playijk.ijklibrary.databinding.ViewIjkLibPlayerBinding
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class PlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Receives onPlayStatus from playOrPause on prepare, play, pause, completion and error.
     */
    var playEvent: Event? = null
    private lateinit var playerController: IjkPlayerController
    private var fullscreenButtonEnabled = false
    /**
     * True while the controls are shown; a tap on the view flips it, and playOrPause changes the
     * buttons only while it is true.
     */
    private var controlView = false
    /**
     * The last state passed to playOrPause; it picks which button setControlViewDisplay shows and
     * is saved when the surface is destroyed.
     */
    private var isPlaying = false
    /**
     * Set when the surface is destroyed during playback, so that surfaceCreated can start playback
     * again.
     */
    private var needAutoResumePlay = false
    private val player = IjkMediaPlayer()



    private lateinit var binding: ViewIjkLibPlayerBinding

    /**
     * The binding is inflated first because conf and initView follow, and initView uses its views.
     */
    init {
        binding = ViewIjkLibPlayerBinding.inflate(LayoutInflater.from(context), this)
        conf(player)
        initView()
    }

    private fun initView() {

        binding.surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                // The surface is attached again on every size or format change; setDataSource
                // covers the case where the surface already exists.
                player.setSurface(holder.surface)
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // player.pause does not go through playOrPause, so isPlaying stays true here and
                // is copied into the flag; any exception is printed and ignored.
                try {
                    player.pause()
                    needAutoResumePlay = isPlaying
                } catch (e: Exception) {
                    println("=========================================")
                    e.printStackTrace()
                }
            }

            override fun surfaceCreated(holder: SurfaceHolder) {
                if (needAutoResumePlay){
                    // The flag is cleared first so it fires only once; the click runs the play
                    // handler: mark playing, resume through the controller, hide the controls.
                    needAutoResumePlay = false
                    binding.playButton.performClick()
                }



            }
        })
        // The player was prepared asynchronously, so playback starts here rather than in
        // setDataSource.
        player.setOnPreparedListener {
            it.start()
            binding.loadingView.visibility = View.GONE
            playOrPause(true)
        }

        // The player is marked as stopped and the error view is shown; true reports the error as
        // handled.
        player.setOnErrorListener { _, _, _ ->
            playOrPause(false,true)
            true
        }

        playerController = IjkPlayerController(player, object : IjkPlayerController.Event {
            // For example, the controller can push position and duration strings with a seek bar
            // progress value.
            override fun onUpdateTimeText(position: String, duration: String, progress: Int) {
                binding.positionTextView.text = position
                binding.durationTextView.text = duration
                binding.seekBar.progress = progress
            }
        })

        setOnClickListener {
            // The tap negates controlView, so the check below reads the new state.
            setControlViewDisplay(!controlView)
            if (controlView) playerController.onShow() else playerController.onHide()
        }

        binding.playButton.setOnClickListener {
            playOrPause(true)
            playerController.play()
            setControlViewDisplay(false)
        }

        binding.pauseButton.setOnClickListener {
            playOrPause(false)
            playerController.pause()
        }

        // When playback ends, the view is marked as stopped, the controls are shown with the bar
        // back at 0, and the controller is told.
        player.setOnCompletionListener {
            playOrPause(false)
            setControlViewDisplay(true)
            binding.seekBar.progress = 0
            playerController.Completion()
        }

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The fromUser check keeps progress that onUpdateTimeText sets in code from being
                // taken as a seek.
                if (fromUser) playerController.onSeek(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) = playerController.onSeekStart()

            override fun onStopTrackingTouch(seekBar: SeekBar?) = playerController.onSeekStop()
        })
    }

    @Throws(IOException::class)
    fun setDataSource(path: String) {
        // reset takes the player back to idle, so the options and surface are set again before the
        // new path.
        player.reset()
        conf(player)
        // If the surface is not valid yet, surfaceChanged attaches it later.
        if (binding.surfaceView.holder.surface.isValid) player.setSurface(binding.surfaceView.holder.surface)
        player.setDataSource(path)
        // This returns at once; the prepared or error listener then reports the outcome.
        player.prepareAsync()
    }



    interface Event {
        fun onFullscreenClickHandler(full: Boolean)
        fun onPlayStatus(play: Boolean)
    }

    fun enableFullscreenButton() {
        fullscreenButtonEnabled = true
    }

    fun getPosition(): Long = player.currentPosition

    fun getDuration(): Long = player.duration

    /**
     * error only shows the error view; no path here hides it again.
     */
    private fun playOrPause(play: Boolean,error:Boolean=false) {
        isPlaying = play
        // While the controls are hidden, the buttons stay as they are, so a hidden button does not
        // reappear.
        if (controlView) {
            binding.playButton.visibility = if (!play) View.VISIBLE else View.GONE
            binding.pauseButton.visibility = if (play) View.VISIBLE else View.GONE
        }
        playEvent?.onPlayStatus(play)
        if (error)
            binding.viewError.visibility = View.VISIBLE
    }

    /**
     * Only one of the two buttons is changed, chosen by isPlaying; for example, hiding while
     * playing sets pause to GONE and leaves play unchanged.
     */
    private fun setControlViewDisplay(display: Boolean) {
        binding.positionTextView.visibility = if (display) View.VISIBLE else View.GONE
        binding.durationTextView.visibility = if (display) View.VISIBLE else View.GONE
        binding.seekBar.visibility = if (display) View.VISIBLE else View.GONE
        if (isPlaying) {
            binding.pauseButton.visibility = if (!display) View.GONE else View.VISIBLE
        } else {
            binding.playButton.visibility = if (!display) View.GONE else View.VISIBLE
        }
        controlView = display
    }

    fun release() {
        // The player is released before the controller that holds it.
        player.release()
        playerController.release()
    }
    // 直播源优化设置
    fun conf(player:IjkMediaPlayer) {
        // 无缓冲优化
        player.setOption(
            IjkMediaPlayer.OPT_CATEGORY_FORMAT,
            "max_delay", 0
        ) // 设置最大延迟为0，实现最低延迟
        player.setOption(
            IjkMediaPlayer.OPT_CATEGORY_FORMAT,
            "flush_packets",
            1
        ) // 立即刷新数据包，不缓冲
        player.setOption(
            IjkMediaPlayer.OPT_CATEGORY_FORMAT,
            "reorder_queue_size",
            0
        ) // 禁用重排序队列
        player.setOption(
            IjkMediaPlayer.OPT_CATEGORY_FORMAT,
            "fflags",
            "nobuffer"
        ) // 禁用缓冲
        // 其他优化
        player.setOption(
            IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "packet-buffering",
            0
        ) // 禁用包缓冲
        player.setOption(
            IjkMediaPlayer.OPT_CATEGORY_CODEC,
            "skip_frame",
            0
        ) // 不跳过帧，确保解码质量
        player.setOption(
            IjkMediaPlayer.OPT_CATEGORY_CODEC,
            "skip_loop_filter",
            0
        ) // 不跳过环路滤波，提升清晰度
        player.setOption(
            IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "framedrop",
            1
        ) // 允许丢帧，维持低延迟
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "sync", "ext") // 使用外部同步，优化实时性
        player.setOption(
            IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "infbuf",
            1
        ) // 支持无限缓冲，适合实时流（但结合 nobuffer 使用）
        player.setOption(
            IjkMediaPlayer.OPT_CATEGORY_FORMAT,
            "analyzeduration",
            1
        ) // 减少分析时间，加快启动
        player.setOption(
            IjkMediaPlayer.OPT_CATEGORY_FORMAT,
            "avioflags",
            "direct"
        ) // 直接 I/O，减少延迟

        // These calls give the same keys the same values as above, so the final settings do not
        // change.
        player.setOption(
            IjkMediaPlayer.OPT_CATEGORY_FORMAT,
            "max_delay", 0
        ) // 设置最大延迟为0，实现最低延迟
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reorder_queue_size", 0)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer")
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", 0)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "sync", "ext")
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1)
    }
}
