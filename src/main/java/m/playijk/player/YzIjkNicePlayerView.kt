/*
 * Wraps an IjkMediaPlayer or AndroidMediaPlayer in a ConstraintLayout that draws video on a
 * TextureView and shows its own loading, error, seek-bar and play/pause views. Each setDataSource
 * variant stores the source, recreates the player and then adds the TextureView. Playback opens
 * once a SurfaceTexture exists, either at once or from onSurfaceTextureAvailable, and
 * openMediaPlayer wires the player listeners before calling prepareAsync. Player callbacks and
 * button clicks go through playOrPause and setControlViewDisplay, which share the isPlaying and
 * controlView flags to pick the visible button. release tears down the player, surface and
 * TextureView and returns to the idle state, so a later setDataSource starts over.
 */
package m.playijk.player

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout

import java.io.File
import java.io.FileDescriptor
import java.io.FileOutputStream

import m.playijk.ijklibrary.databinding.ViewIjkNicePlayerHyhBinding

import tv.danmaku.ijk.media.player.AndroidMediaPlayer
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.player.misc.IMediaDataSource

/**
 * ijk播放器封装
 */
class YzIjkNicePlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener {
    var STATE_IDLE = 0
        private set
    /**
     * True while the position, duration, seek bar and full-screen controls are shown. playOrPause
     * swaps the play and pause buttons only when this is true, and a click on the view flips it.
     */
    private var controlView = false
    /**
     * Read by openMediaPlayer only when mVideoPath holds the matching marker string, which the
     * setter assigns together with it, so the lateinit is set before use.
     */
    private lateinit var fdDataSource: IMediaDataSource
    private lateinit var fileDescriptor: FileDescriptor
    var isPlaying = false
        private set
    /**
     * Created once from mSurfaceTexture in openMediaPlayer and reused by later opens until
     * release() frees it.
     */
    private var mSurface: Surface? = null
    /**
     * Non-null once the TextureView has reported its texture. onSurfaceTextureDestroyed also uses
     * it to decide whether the texture may be freed.
     */
    private var mSurfaceTexture: SurfaceTexture? = null
    private var mTextureView: NiceTextureView? = null
    private var needAutoResumePlay = false
    private var nicePlayerListener: NicePlayerListener? = null
    var playEvent: Event? = null


    private var player: IMediaPlayer? = null

    private lateinit var playerController: NicePlayController
    /**
     * Inflated with this view as parent, so the layout's views become children of this
     * ConstraintLayout.
     */
    var binding = ViewIjkNicePlayerHyhBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Callbacks for the host. onPrepareComplete gets false after a successful prepare and true
     * from the error listener, and onPlayStatus fires on every playOrPause call.
     */
    interface Event {
        fun onPrepareComplete(error: Boolean)
        fun onPlayStatus(play: Boolean)
    }


    val STATE_ERROR: Int = -1
    val STATE_PREPARING: Int = 1
    val STATE_PREPARED: Int = 2
    val STATE_PLAYING: Int = 3
    val STATE_PAUSED: Int = 4
    val STATE_BUFFERING_PLAYING: Int = 5
    val STATE_BUFFERING_PAUSED: Int = 6
    val STATE_COMPLETED: Int = 7

    /**
     * Only compared against STATE_IDLE here. getPosition and getDuration return 0 until a prepare,
     * play click, error or completion moves it away, and release() puts it back.
     */
    private var mCurrentState = STATE_IDLE

    /**
     * Chooses the player class on the next initMediaPlayer, so setPlayType must be called before
     * setDataSource to take effect.
     */
    private var mPlayType = TYPE_IJK
    /**
     * Either a URI string or one of the markers "fdDataSource" or "fileDescriptor", which tell
     * openMediaPlayer to use the stored source. release() keeps it, which lets the error view
     * retry.
     */
    private var mVideoPath = ""

    fun setOnPlayerListener(listener: NicePlayerListener) {
        this.nicePlayerListener = listener
    }

    private fun initView() {
    }

    private fun createSurfaceView() {
        if (binding.surfaceViewParent.childCount > 0) {
            binding.surfaceViewParent.removeAllViews()
        }

        val surface = SurfaceView(context)
        surface.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                if (needAutoResumePlay) {
                    needAutoResumePlay = false
                    binding.playButton.performClick()
                }
            }


            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                println("============surfaceChanged==================")
                if (player === null) {
                    initMediaPlayer()
                }
                openMediaPlayer()
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                try {
                    player?.pause()
                    needAutoResumePlay = true
                } catch (e: Exception) {
                    println("=========================================")
                    e.printStackTrace()
                }
            }
        })

        val frameLayout = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
        )
        binding.surfaceViewParent.addView(surface, frameLayout)

    }

    /**
     * Builds the TextureView only when none exists; release() nulls it, so the next data source
     * gets a fresh one.
     */
    private fun initTextureView() {
        if (mTextureView == null) {
            mTextureView = NiceTextureView(context)
            mTextureView?.surfaceTextureListener = this
        }
    }

    /**
     * 添加 textureview 到布局中
     */
    private fun addTextureView() {

        // Removing first lets the same TextureView be added again on a second setDataSource
        // without a parent conflict; removing a view that is not a child does nothing. Index 0
        // puts it beneath any other children of surfaceViewParent.
        binding.surfaceViewParent.removeView(mTextureView)

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        binding.surfaceViewParent.addView(mTextureView, 0, layoutParams)
        if (mSurfaceTexture != null) {
            openMediaPlayer()
        }
    }


    private fun initMediaPlayer() {
        // Any previous player is reset, detached from its display and released before a new one is
        // made, so repeated setDataSource calls do not leave the old player alive.
        if (player != null) {
            player?.reset()
            player?.setDisplay(null)
            player?.release()
            player = null
        }
        // TYPE_IJK builds an IjkMediaPlayer. TYPE_NATIVE and any other value fall back to
        // AndroidMediaPlayer, which receives none of the options below.
        player = when (mPlayType) {
            TYPE_IJK -> IjkMediaPlayer()
            TYPE_NATIVE -> AndroidMediaPlayer()
            else -> AndroidMediaPlayer()
        }

        if (player is IjkMediaPlayer) {
            (player as IjkMediaPlayer).apply {


                // HEVC hardware decoding is enabled only when MediaCodeEx.isSupportH265Codec is
                // true, while the other mediacodec options are set to 1 unconditionally.
                val mediaCodec = if (MediaCodeEx.isSupportH265Codec) 1L else 0L

                // 开启硬解码
                setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1L)
                setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", mediaCodec)
                setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1L)
                setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1L)


                // === 新增优化：减少延迟，提高流畅度 ===
                // 启用播放器缓存丢帧（避免累积延迟）
                setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L)

                // 允许快速启动（减少初始缓冲）
                setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 0L) // 0表示不限制
                setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fps", 30L) // 目标帧率30fps

                // 启用快速启动（start数据包后立即播放）
                setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1L)

                // 关闭数据包缓冲
                setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L)

                // 启用无限缓冲（兼容高清直播流）
                setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1L)

                setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "no_delay", 0L)

                // === 快速启动优化 ===
                // 启用nobuffer快速启动
                setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer")

                // 减少分析时长，加快启动
                setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 0L)

                // 启用flush_packets确保低延迟输出
                setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L)

                // 减小探测大小，减少启动延迟
                setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 200L)

                // 设置编解码器启动参数
                setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "flags", "low_delay")

                // 清除 DNS 缓存
                setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1L)

                // 设置最大缓冲大小
                setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 1024 * 1024L)

                // 设置像素格式
                setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32.toLong())

                // 允许的协议
                setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "crypto,file,http,https,tcp,tls,udp,rtp,rtsp")

                // 启用精准 seek
                setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1L)
            }
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    fun openMediaPlayer() {
        player?.let {
            // Calling start() in the prepared callback begins playback without a separate play
            // click. Because openMediaPlayer can run more than once for one player, each
            // registration replaces the earlier listener.
            it.setOnPreparedListener { iMediaPlayer ->
                iMediaPlayer.start()
                mCurrentState = STATE_PLAYING
                playOrPause(true)
                playEvent?.onPrepareComplete(false)
            }
        }

        player?.let {
            // Returning true marks the error as handled, so the player does not follow it with a
            // completion callback. playOrPause(false, true) reveals the error view, which the user
            // can tap to retry.
            it.setOnErrorListener { iMediaPlayer, i, i2 ->
                showLoading(false)
                playOrPause(false, true);
                mCurrentState = STATE_ERROR
                playEvent?.onPrepareComplete(true)
                true
            };
        }


        player?.let {


            it.setOnVideoSizeChangedListener { _, width, height, _, _ ->
                mTextureView?.adaptVideoSize(width, height);
            };
        }

        player?.let {
            // Only rendering start and buffering end hide the loading views; the other cases just
            // log, and every case returns true.
            it.setOnInfoListener { mp, what, extra ->

                when (what) {
                    IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED -> Log.d("123->", "视频旋转角度：$extra")
                    IMediaPlayer.MEDIA_INFO_BUFFERING_START -> Log.d("123->", "onInfo ——> MEDIA_INFO_BUFFERING_START：" + "STATE_BUFFERING_PLAYING")
                    // 视频渲染开始（真正开始播放）
                    IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                        showLoading(false)
                        Log.d("123->", "onInfo ——> MEDIA_INFO_VIDEO_RENDERING_START：" + "STATE_PLAYING")
                    }
                    // 缓冲结束
                    IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                        Log.d("123->", "onInfo ——> MEDIA_INFO_BUFFERING_END：" + " STATE_PAUSED")
                        showLoading(false)
                    }
                    //不能seek
                    IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE -> Log.d("123->", "视频不能seekTo，为直播视频")
                }
                true
            };
        }


        //3. 播放之前：控制器
        playerController = NicePlayController(player, object : NicePlayController.Event {
            // The controller calls this with already formatted position and duration text. The
            // secondary progress is drawn behind the main progress on the same seek bar.
            override fun onUpdateTimeText(
                position: String,
                duration: String,
                progress: Int,
                secondaryProgress: Int
            ) {
                binding.positionTextView.text = position
                binding.durationTextView.text = duration

                binding.seekBar.secondaryProgress = secondaryProgress
                binding.seekBar.progress = progress
            }
        })

        player?.let {
            // The lambda reads playerController when it fires, so it feeds the controller created
            // just above.
            it.setOnBufferingUpdateListener { iMediaPlayer, percent ->
                playerController.mBufferPercentage = percent
            }
        }


        player?.let {
            // playOrPause(false) runs before setControlViewDisplay(true), so isPlaying is already
            // false and the play button, not the pause button, is shown at the end.
            it.setOnCompletionListener { iMediaPlayer ->
                playOrPause(false)
                setControlViewDisplay(true)
                binding.seekBar.progress = 0
                playerController.Completion()
                mCurrentState = STATE_COMPLETED
            }
        }

        // A tap anywhere on this view flips the control overlay and tells the controller whether
        // it is now shown or hidden.
        setOnClickListener {
            setControlViewDisplay(!controlView)
            if (controlView) playerController.onShow() else playerController.onHide()
        }

        // isPlaying becomes true before the overlay is hidden, so the next overlay toggle shows
        // the pause button.
        binding.playButton.setOnClickListener {
            playOrPause(true)
            playerController.play()
            mCurrentState = STATE_PLAYING
            setControlViewDisplay(false)
        }

        binding.pauseButton.setOnClickListener {
            playOrPause(false)
            playerController.pause()
            mCurrentState = STATE_PAUSED
        }

        // Retry path: mVideoPath survives release(). In the fd mode it still holds "fdDataSource",
        // so the String overload reopens the stored fdDataSource instead of parsing a URI.
        binding.viewError.setOnClickListener {
            if (mVideoPath.isNotEmpty()) {
                stop()
                release()
                setDataSource(mVideoPath)
            }
        }

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

                // Only touch-driven changes seek; the progress set from onUpdateTimeText arrives
                // with fromUser false.
                if (fromUser) {
                    playerController.onSeek(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                playerController.onSeekStart()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                playerController.onSeekStop(seekBar)
            }
        })

        // The Surface wraps mSurfaceTexture and is built only on the first open after a release.
        // Later opens hand the same Surface to the new player.
        if (mSurface == null) {
            mSurface = Surface(mSurfaceTexture);
        }
        player?.setSurface(mSurface);


        // The marker strings select the stored IMediaDataSource or FileDescriptor. Any other value
        // is parsed as a URI and passed with no extra headers.
        if (mVideoPath == "fdDataSource") {
            player?.setDataSource(fdDataSource)
        } else if (mVideoPath == "fileDescriptor") {
            player?.setDataSource(fileDescriptor)
        } else {
            player?.setDataSource(context.applicationContext, Uri.parse(mVideoPath), null)
        }
        // The prepared listener starts playback and the error listener shows the error view.
        // Loading stays visible until rendering starts, buffering ends or an error occurs.
        player?.prepareAsync();
    }

    fun setPlayType(playType: Int) {
        mPlayType = playType
    }

    /**
     * fd 播放模式
     */
    fun setDataSource(fd: IMediaDataSource) {
        fdDataSource = fd
        mVideoPath = "fdDataSource"
        showLoading(true)
        initMediaPlayer() // 创建播放
        initTextureView()
        // Prepare starts once the added TextureView has its texture available, at once when it
        // already has one.
        addTextureView()

    }

    /**
     * fileDescriptor 播放模式
     */
    fun setDataSourceFileDescriptor(fileDescriptorData: FileDescriptor) {
        // Same sequence as the IMediaDataSource overload; the "fileDescriptor" marker makes
        // openMediaPlayer pass the stored FileDescriptor.
        fileDescriptor = fileDescriptorData
        mVideoPath = "fileDescriptor"
        showLoading(true)
        initMediaPlayer() // 创建播放
        initTextureView()
        addTextureView()

    }

    /**
     * The string is stored as given and parsed with Uri.parse only when the player opens.
     */
    fun setDataSource(path: String) {
        mVideoPath = path
        showLoading(true)
        initMediaPlayer() // 创建播放
        initTextureView()
        addTextureView()
    }

    /**
     * pause and stop are skipped when there is no player, but playOrPause(false) still resets the
     * buttons and fires onCompletePlayListener.
     */
    fun stop() {
        player?.pause()
        player?.stop()
        playOrPause(false)
    }

    fun pause() {
        player?.pause()
        playOrPause(false)
    }

    /**
     * Returns 0 when there is no player, in the idle state, or when the player call throws, so
     * callers never get an exception.
     */
    fun getPosition(): Long {
        return try {
            if (player == null || mCurrentState == STATE_IDLE) 0
            else player!!.currentPosition
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Uses the same guards as getPosition and otherwise returns whatever the player reports as its
     * duration.
     */
    fun getDuration(): Long {
        return try {
            if (player == null || mCurrentState == STATE_IDLE) 0
            else player!!.duration
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Central status update. For example, pause() passes play=false and error=false: isPlaying
     * turns false, the play button shows if the overlay is up, the error view hides and
     * onCompletePlayListener runs. So that listener fires on pause and stop as well as at the end.
     */
    private fun playOrPause(play: Boolean, error: Boolean = false) {
        isPlaying = play
        if (controlView) {
            binding.playButton.visibility = if (play) View.GONE else View.VISIBLE
            binding.pauseButton.visibility = if (play) View.VISIBLE else View.GONE
        }
        playEvent?.onPlayStatus(play)

        // Every call without error=true hides the error view, so a successful start clears a
        // previous error.
        binding.viewError.visibility = if (error) View.VISIBLE else View.GONE

        if (play) {
            nicePlayerListener?.onStartPlayListener()
        } else {
            nicePlayerListener?.onCompletePlayListener()
        }

    }

    /**
     * Only one of the play or pause buttons is changed, chosen by isPlaying; the other keeps its
     * current visibility.
     */
    private fun setControlViewDisplay(display: Boolean) {
        binding.positionTextView.visibility = if (display) View.VISIBLE else View.GONE
        binding.durationTextView.visibility = if (display) View.VISIBLE else View.GONE
        binding.fullScreenViewHyh.visibility = if (display) VISIBLE else View.GONE
        binding.seekBar.visibility = if (display) VISIBLE else View.GONE
        if (isPlaying) {
            binding.pauseButton.visibility = if (display) View.VISIBLE else View.GONE
        } else {
            binding.playButton.visibility = if (display) View.VISIBLE else View.GONE
        }
        controlView = display
    }

    /**
     * Order matters: mSurfaceTexture is nulled before the views are removed, so
     * onSurfaceTextureDestroyed returns true and the TextureView frees the texture. The controller
     * is released only if openMediaPlayer ever created it.
     */
    fun release() {
        player?.release()
        player = null

        mSurfaceTexture = null;
        mSurface?.release()
        mSurface = null;
        mTextureView = null;

        binding.surfaceViewParent.removeAllViews()
        if (::playerController.isInitialized) {
            playerController.release()
        }
        playOrPause(false)
        setControlViewDisplay(false)
        mCurrentState = STATE_IDLE
    }

    /**
     * Shows or hides the loading background and spinner together.
     */
    private fun showLoading(b: Boolean) {
        if (b) {
            binding.loadingBackgroundView.visibility = View.VISIBLE
            binding.loadingView.visibility = View.VISIBLE
        } else {
            binding.loadingBackgroundView.visibility = View.GONE
            binding.loadingView.visibility = View.GONE
        }
    }

    /**
     * The first availability stores the texture and opens the player. If a texture is already
     * stored, the view came back after onSurfaceTextureDestroyed kept it, so it is set on the
     * TextureView again instead of reopening.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        val surfaceTexture = mSurfaceTexture
        if (surfaceTexture == null) {
            mSurfaceTexture = surface
            openMediaPlayer()
        } else {
            mTextureView?.setSurfaceTexture(surfaceTexture);
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    /**
     * 返回 true 由 TextureView 释放 SurfaceTexture
     * 返回 false 不释放，保留以便重新绑定
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // True only after release() has cleared mSurfaceTexture. While a texture is held,
        // returning false keeps it alive so the same Surface keeps working when the view returns.
        return mSurfaceTexture == null
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }


    /**
     * 截取当前视频帧图片并保存
     * @return 保存的图片路径，失败返回空字符串
     */
    fun shotImage(savePath: String): String {
        // Returns "" when there is no TextureView, when getBitmap gives null, or on any exception
        // while writing.
        if (mTextureView == null) return ""
        return try {
            // 获取控件的宽高
            val videoWidth = measuredWidth
            val videoHeight =  measuredHeight
            // The frame is scaled to this view's measured size, not the video's. For example, a
            // 1080x608 view yields a 1080x608 JPEG whose file name carries the current time in
            // milliseconds.
            val bitmap = mTextureView?.getBitmap(videoWidth, videoHeight)
            if (bitmap == null) return ""
            val file = File(savePath, "SHOT_IMAGE${System.currentTimeMillis()}.JPG")
            val filePath = file.absolutePath
            FileOutputStream(file).use { outputStream ->
                // 100 is the highest JPEG quality setting.
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            }

            // 释放Bitmap
            if (bitmap != null && !bitmap.isRecycled) {
                // Recycled once compress has written the file, since the bitmap is not returned.
                bitmap.recycle()
            }

            Log.d("shotImage-->", "保存成功，已经保存到$filePath")
            filePath
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("shotImage-->", "保存失败$e")
            ""
        }
    }

    /**
     * Called from playOrPause: onStartPlayListener on every play=true call and
     * onCompletePlayListener on every play=false call.
     */
    interface NicePlayerListener {
        fun onStartPlayListener()
        fun onCompletePlayListener()
    }

    companion object {
        /**
         * Passed to setPlayType; only TYPE_IJK selects IjkMediaPlayer.
         */
        const val TYPE_IJK = 111
        const val TYPE_NATIVE = 222
    }
}
