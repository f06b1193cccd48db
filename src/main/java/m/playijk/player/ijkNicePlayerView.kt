/*
 * Hosts video playback inside a ConstraintLayout. An IMediaPlayer (ijk or Android native) draws
 * onto a TextureView, and the inflated binding supplies play and pause buttons, a seek bar, time
 * labels, loading views and an error view. Each setDataSource variant records the source in
 * mVideoPath, shows loading, builds a fresh player, then creates and attaches the texture view.
 * When a SurfaceTexture is available, openMediaPlayer wires listeners, creates NicePlayController,
 * binds a Surface, sets the source and calls prepareAsync. Player callbacks and clicks then update
 * the shared mCurrentState, isPlaying and controlView, and release returns everything to idle.
 */
package m.playijk.player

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
import android.view.ViewGroup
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
 * Implements SurfaceTextureListener so the texture view created in initTextureView reports its
 * SurfaceTexture lifecycle straight back to this view.
 */
class ijkNicePlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    TextureView.SurfaceTextureListener {


    /**
     * Inflated with this view as parent, so the player widgets become direct children of this
     * layout.
     */
    var binding =
        ViewIjkNicePlayerHyhBinding.inflate(LayoutInflater.from(context),this)
    /**
     * Null until initMediaPlayer runs. A new call to initMediaPlayer releases the old instance
     * before replacing it.
     */
    private var player: IMediaPlayer? = null
    /**
     * Set when the SurfaceView's surface is destroyed, so the next surfaceCreated resumes playback
     * by clicking the play button.
     */
    private var needAutoResumePlay = false
    /**
     * Tracks whether the control overlay is shown. playOrPause swaps the play and pause buttons
     * only while this is true.
     */
    private var controlView = false
    /**
     * Assigned only in openMediaPlayer, so release guards with isInitialized before using it.
     */
    private lateinit var playerController: NicePlayController
    private var nicePlayerListener: NicePlayerListener? = null
    /**
     * Read only when mVideoPath holds the marker string "fdDataSource" or "fileDescriptor", which
     * the matching setter assigns together with these fields.
     */
    private lateinit var fdDataSource: IMediaDataSource
    private lateinit var fileDescriptor: FileDescriptor
    /**
     * Mirrors the last argument passed to playOrPause, not the player's own state.
     */
    private var isPlaying: Boolean = false

    //播放器类型  ijk,native
    companion object {
        /**
         * Read by initMediaPlayer. Any value other than TYPE_IJK yields an AndroidMediaPlayer.
         */
        const val TYPE_IJK = 111
        const val TYPE_NATIVE = 222
    }

    //播放事件监听
    var playEvent: ijkNicePlayerView.Event? = null
    /**
     * Takes effect only for players built after setPlayType, so it must be set before a
     * setDataSource call.
     */
    private var mPlayType = TYPE_IJK
    /**
     * Holds either a URI string or one of the two marker strings. The error view only reloads when
     * this is non-empty.
     */
    private var mVideoPath = ""

    /**
     * onPrepareComplete receives false after preparation succeeds and true from the error
     * listener. onPlayStatus fires on every playOrPause call.
     */
    interface Event {
        fun onPrepareComplete(error: Boolean)
        fun onPlayStatus(play: Boolean)
    }

    /**
     * onStartPlayListener fires on every playOrPause(true). onCompletePlayListener fires on every
     * playOrPause(false), which includes pause, stop, error and release, not only the end of the
     * media.
     */
    interface NicePlayerListener {
        fun onStartPlayListener() //开始播放
        fun onCompletePlayListener() //播放结束
    }

    fun setOnPlayerListener(listener: NicePlayerListener) {
        nicePlayerListener = listener
    }

    //播放状态
    val STATE_ERROR = -1 // 播放错误
    val STATE_IDLE = 0 // 播放未开始
    val STATE_PREPARING = 1  // 播放准备中
    val STATE_PREPARED = 2 // 播放准备完成
    val STATE_PLAYING = 3 // 正在播放
    val STATE_PAUSED = 4 //暂停播放
    val STATE_BUFFERING_PLAYING = 5 // 正在缓冲
    val STATE_BUFFERING_PAUSED = 6 // 正在缓冲
    val STATE_COMPLETED = 7 // 播放完成

    //当前播放状态
    private var mCurrentState = STATE_IDLE



    /**
     * Replaces everything in surfaceViewParent with a SurfaceView. Its callbacks create a player
     * when none exists and open it on each surfaceChanged, pause on destroy, and resume on the
     * next create.
     */
    private fun createSurfaceView(){

        if (binding.surfaceViewParent.childCount>0){
            binding.surfaceViewParent.removeAllViews()
        }
        val surfaceView: SurfaceView = SurfaceView(context)
        surfaceView.getHolder().addCallback(object :SurfaceHolder.Callback{
            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
                System.out.println("============surfaceChanged==================")

                // Builds a player only when none exists. openMediaPlayer still runs on every
                // surfaceChanged call.
                if (player==null){
                    initMediaPlayer()
                }

               openMediaPlayer()

            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                try {
                    if (player != null) {
                        player?.pause()
                    }
                    needAutoResumePlay = true
                } catch (e: java.lang.Exception) {
                    System.out.println("=========================================")
                    e.printStackTrace()
                }

            }

            override fun surfaceCreated(holder: SurfaceHolder) {
                if (needAutoResumePlay) {
                    needAutoResumePlay = false
                    // performClick runs the listener installed by openMediaPlayer. If
                    // openMediaPlayer has not run yet, the button has no listener and nothing
                    // resumes.
                    binding.playButton.performClick()
                }

            }


        })
        val lp = FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)


        binding.surfaceViewParent.addView(surfaceView,lp)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////mEDIaPLAYER初始化///////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////

    private var mTextureView: NiceTextureView? = null
    /**
     * The first texture delivered to onSurfaceTextureAvailable is kept here. Later availabilities
     * hand it back to the view, so the Surface built from it stays valid while the view is
     * detached and reattached.
     */
    private var mSurfaceTexture: SurfaceTexture? = null
    private var mSurface: Surface? = null


    /**
     * Creates the texture view only once. release clears mTextureView, so the next setDataSource
     * builds a new one.
     */
    private fun initTextureView() {
        if (mTextureView == null) {
            mTextureView = NiceTextureView(context)
            mTextureView?.surfaceTextureListener = this
        }
    }


    /**
     * Removing before adding prevents a double add. Index 0 places the texture beneath any other
     * children of surfaceViewParent. With a texture already kept, onSurfaceTextureAvailable will
     * not open the player, so it is opened here instead.
     */
    private fun addTextureView() {
        binding.surfaceViewParent.removeView(mTextureView)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        binding.surfaceViewParent.addView(mTextureView, 0, layoutParams)
        if (mSurfaceTexture != null) {
            openMediaPlayer()
        }
    }


    /**
     * The old player is reset, detached from its display and released before the new one is built,
     * so only one native player is held at a time.
     */
    private fun initMediaPlayer() {
        if (player != null) {
            player?.reset()
            player?.setDisplay(null)
            player?.release()
            player = null
        }
        player = when (mPlayType) {
            TYPE_IJK -> {
                IjkMediaPlayer()
            }
            TYPE_NATIVE -> {
                AndroidMediaPlayer()
            }
            else -> {
                AndroidMediaPlayer()
            }
        }

        // Only the ijk player receives options. The native player is used with its defaults.
        if (player is IjkMediaPlayer) {
          System.out.println("asuftgasifyahuif ")
            // mediacodec-hevc is set to 1 only when MediaCodeEx reports H.265 support, otherwise
            // to 0.
            var isSupport = 1L
            if (!MediaCodeEx.isSupportH265Codec)
                isSupport = 0L
            val ijkPlayer: IjkMediaPlayer = player as IjkMediaPlayer
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1) // 开启硬解码
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", isSupport)
            // 自动旋转
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1)
            // 处理分辨率变化
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1)

            // 跳帧
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5)

            // All options are set before setDataSource and prepareAsync in openMediaPlayer, so
            // they apply to the coming preparation.
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 0)
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fps", 30)
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1)
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 0)
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0)

            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 0)
            // 最大缓冲大小
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 1024 * 1024)

            // 像素格式
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", 842225234L)
            // Limits the protocols the format layer may open to the listed names.
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "crypto,file,http,https,tcp,tls,udp")

            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1)
        }
    }


    /**
     * Must run after a SurfaceTexture exists, because the Surface is built from mSurfaceTexture.
     * It is called from onSurfaceTextureAvailable, from addTextureView, or from the SurfaceView
     * callback. Listeners and the controller are installed before the source is set and
     * prepareAsync is called last, so no preparation callback fires before its handler exists.
     */
    fun openMediaPlayer() {


        // 播放准备完成监听
        player?.setOnPreparedListener(IMediaPlayer.OnPreparedListener { mp ->
            mp.start()
            // Once prepared, the player starts, the loading view hides, the buttons switch to
            // pause and listeners get a success flag.
            mCurrentState = STATE_PLAYING
            showLoading(false)
            playOrPause(true)
            playEvent?.onPrepareComplete(false)
        })

        // 播放错误监听
        player?.setOnErrorListener(IMediaPlayer.OnErrorListener { mp, what, extra ->
            showLoading(false)
            // Passing error as true makes the error view visible, and the state becomes ERROR.
            playOrPause(false, true)
            mCurrentState = STATE_ERROR
            playEvent?.onPrepareComplete(true)

            // Returning true marks the error as handled, so the completion listener is not
            // called and the error view stays visible.
            true
        })

        // 视频大小改变监听
        player?.setOnVideoSizeChangedListener { mp, width, height, sar_num, sar_den ->
            mTextureView?.adaptVideoSize(width, height)
        }

        // Every info code is logged. Only buffering end and rendering start hide the loading view.
        // The listener returns true for all codes.
        player?.setOnInfoListener(IMediaPlayer.OnInfoListener { mp, what, extra ->
            when (what) {
                IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                    Log.d("123->", "onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PLAYING")
                }

                IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                    Log.d("123->", "onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PAUSED")
                    showLoading(false)
                }
                IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE -> {
                    Log.d("123->", "视频不能seekTo，为直播视频")
                }

                IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                    showLoading(false)
                    Log.d("123->", "onInfo ——> MEDIA_INFO_VIDEO_RENDERING_START：STATE_PLAYING")
                }

                IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED -> {
                    Log.d("123->", "视频旋转角度：$extra")
                }
            }
            true
        })

        // The controller reports formatted position and duration plus progress values, which are
        // written straight into the labels and the seek bar.
        playerController = NicePlayController(player, object: NicePlayController.Event {
            override fun onUpdateTimeText(position: String, duration: String, progress: Int, secondaryProgress: Int)
            {
                binding.positionTextView.setText(position)
                binding.durationTextView.setText(duration)
                binding.seekBar.secondaryProgress = secondaryProgress
                binding.seekBar.progress = progress

            }
        })

        player?.setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener { mp, percent ->
            playerController.mBufferPercentage = percent
        })

        // On completion the controls are shown, the seek bar returns to 0 and the controller is
        // told before the state becomes COMPLETED.
        player?.setOnCompletionListener {
            playOrPause(false, false)
            setControlViewDisplay(true)
            binding.seekBar.progress = 0
            playerController.Completion()
            mCurrentState = STATE_COMPLETED
        }

        playerController = NicePlayController(player, object : NicePlayController.Event {
            override fun onUpdateTimeText(position: String, duration: String, progress: Int, secondaryProgress: Int) {
                binding.positionTextView.setText(position)
                binding.durationTextView.setText(duration)
                binding.seekBar.secondaryProgress = secondaryProgress
                binding.seekBar.progress = progress
            }
        })

        player?.setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener { mp, percent ->
            playerController.mBufferPercentage = percent
        })

        // setControlViewDisplay updates controlView before the check below, so the controller is
        // told about the new visibility, not the old one.
        setOnClickListener {
            setControlViewDisplay(!controlView)
            if (controlView) {
                playerController.onShow()
            } else {
                playerController.onHide()
            }
        }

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



        // Reload path: stop and release clear the player and texture, then setDataSource rebuilds
        // both. Playback reopens once the new texture reports availability.
        binding.viewError.setOnClickListener {
            if (mVideoPath.length > 0) {
                // 出错后重新加载当前地址
                stop()
                release()
                setDataSource(mVideoPath)
            }

        }


        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags seek. Progress written from onUpdateTimeText also lands here,
                // but with fromUser false.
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

        // One Surface is built per kept texture and reused on later opens until release clears it.
        if (mSurface == null) {
            mSurface = Surface(mSurfaceTexture)
        }


        player?.setSurface(mSurface)

        // The marker strings pick the stored descriptor sources. Anything else is parsed as a URI
        // and opened through the application context with no headers.
        if (mVideoPath == "fdDataSource") {
            player?.setDataSource(fdDataSource)
        }else if (mVideoPath == "fileDescriptor"){
            player?.setDataSource(fileDescriptor)
        }else {
            player?.setDataSource(context.applicationContext, Uri.parse(mVideoPath), null)
        }

        // Returns at once. Playback begins in the prepared listener, not here.
        player?.prepareAsync()

    }

    fun setPlayType(playType:Int){
        mPlayType=playType
    }

    /**
     * Each source setter follows the same order: record the source, show loading, build a fresh
     * player, ensure the texture view exists and attach it.
     */
    fun setDataSource(fd: IMediaDataSource) {
        fdDataSource = fd
        mVideoPath = "fdDataSource"
        showLoading(true)
        initMediaPlayer()
        initTextureView()
        addTextureView()
    }

    fun setDataSourceFileDescriptor(fileDescriptorData: FileDescriptor) {
        fileDescriptor = fileDescriptorData
        mVideoPath = "fileDescriptor"
        showLoading(true)
        initMediaPlayer()
        initTextureView()
        addTextureView()
    }
    /**
     * 设置播放地址
     */
    fun setDataSource(path: String) {

        mVideoPath = path
        showLoading(true)
        initMediaPlayer()
        initTextureView()
        addTextureView()
    }

    /**
     * Leaves the player allocated. playOrPause(false) also triggers onCompletePlayListener.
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
     * 获取当前播放位置
     */
    val position: Long
        get() {
            // Returns 0 when there is no player, the state is IDLE or the call throws. For
            // example, it returns 0 right after release, because release sets IDLE.
            var position: Long = 0
            try {
                if (player != null && mCurrentState != STATE_IDLE && player != null) {
                    position = player!!.getCurrentPosition()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return position
        }

    /**
     * 获取总时长
     */
    val duration: Long
        get() {
            var duration: Long = 0
            try {
                if (player != null && mCurrentState != STATE_IDLE && player != null) {
                    duration = player!!.getDuration()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return duration
        }

    /**
     * Central UI update for play state. It stores the flag, swaps the buttons only when controls
     * are visible, and hides the error view unless error is true. It then notifies both listeners.
     */
    private fun playOrPause(post: Boolean, error: Boolean = false) {
        isPlaying = post
        if (controlView) {
            binding.playButton.visibility = if (post) View.GONE else View.VISIBLE
            binding.pauseButton.visibility = if (post) View.VISIBLE else View.GONE
        }
        playEvent?.onPlayStatus(post)
        binding.viewError.visibility = if (error) View.VISIBLE else View.GONE
        if (post) {
            if (nicePlayerListener != null) {
                nicePlayerListener!!.onStartPlayListener()
            }
        } else {
            if (nicePlayerListener != null) {
                nicePlayerListener!!.onCompletePlayListener()
            }
        }
    }

    /**
     * Toggles the labels, the full-screen view and the seek bar, but only the button matching
     * isPlaying. For example, with isPlaying true and display true, the pause button shows and the
     * play button keeps its current visibility.
     */
    private fun setControlViewDisplay(display: Boolean) {

        binding.positionTextView.visibility = if (display) View.VISIBLE else View.GONE
        binding.durationTextView.visibility = if (display) View.VISIBLE else View.GONE
        binding.fullScreenViewHyh.visibility = if (display) View.VISIBLE else View.GONE
        binding.seekBar.visibility = if (display) View.VISIBLE else View.GONE

        if (isPlaying) {
            binding.pauseButton.visibility = if (display) View.VISIBLE else View.GONE
        } else {
            binding.playButton.visibility = if (display) View.VISIBLE else View.GONE
        }

        controlView = display

    }

    fun isPlaying(): Boolean {
        return isPlaying
    }
    /**
     * 释放资源
     */
    fun release() {
        if (player != null) {
            player!!.release()
            player = null
        }

        mTextureView = null
        mSurfaceTexture = null
        mSurface?.release()
        mSurface = null

        // Detaches the texture view. Since mSurfaceTexture is already null,
        // onSurfaceTextureDestroyed returns true and the texture is freed.
        binding.surfaceViewParent.removeAllViews()

        if (::playerController.isInitialized) {
            playerController.release()
        }
        playOrPause(false)

        setControlViewDisplay(false)
        mCurrentState = STATE_IDLE
    }

    private fun showLoading(show: Boolean) {
        if (show) {
            binding.loadingBackgroundView.visibility = VISIBLE
            binding.loadingView.visibility = VISIBLE
        } else {
            binding.loadingBackgroundView.visibility = GONE
            binding.loadingView.visibility = GONE
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
    /**
     * Returning false while a texture is kept stops the system from freeing it, so a reattached
     * view can reuse it.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        return mSurfaceTexture == null
    }

    /**
     * The first texture opens the player. A later one is replaced by the kept texture, so the
     * existing Surface keeps rendering.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surface
            openMediaPlayer()
        } else {
            mTextureView?.setSurfaceTexture(mSurfaceTexture!!)
        }
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    /**
     * 截图，保存为jpg格式的图片
     */
    fun shotImage(savePath: String?): String {
        // Returns an empty string when there is no texture view or frame, or when saving throws. Otherwise
        // it returns the saved file's absolute path.
        if (mTextureView == null) return ""
        var photoPath = ""
        try {
            // Captures at this layout's measured size, which can differ from the texture view's
            // own size.
            val width = getMeasuredWidth()
            val height = getMeasuredHeight()
            val bitmap: Bitmap? = mTextureView?.getBitmap(width, height)
            if (bitmap == null) return ""
            // The file name is made unique by the current millisecond. If savePath is null, the
            // file name alone is used as a relative path.
            val file = File(savePath, "SHOT_IMAGE" + System.currentTimeMillis() + ".JPG")
            val absolutePath = file.getAbsolutePath()
            // use closes the stream even if compress throws. The exception is caught below, and an
            // empty string is returned.
            FileOutputStream(file).use { fos ->
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            }
            // 资源回收
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle()
            }
            Log.d("shotImage-->", "保存成功，已经保存到" + absolutePath)
            photoPath = absolutePath
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            Log.d("shotImage-->", "保存失败$ex")
        }
        return photoPath
    }

    private fun initView(){
    }
}
