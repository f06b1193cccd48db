/*
 * Plays a live stream in a TextureView through an IjkMediaPlayer and reports its progress to a
 * LiveStreamPlayerListener. The constructor connects the view's surface to the player and applies
 * one of two option profiles, chosen from CSManager.activeCase. It also routes the player's
 * completion, error, info and size callbacks to the listener. play() gives the player a URL and
 * stop() resets it; a play() after a stop hands the surface back and applies the profile again.
 * Once the first frame renders, a check posted on the view every 3 seconds restarts the same URL
 * whenever no stream-data info event has arrived in the last 3 seconds.
 */
package com.telrovik.dvCS.dvcsPer.ijk

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.util.Log
import android.view.Surface
import android.view.TextureView
import com.telrovik.MstCS.MSCs
import com.telrovik.dvCS.dvcsPer.LiveStreamPlayerListener
import com.telrovik.dvCSManager.CSManager
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_CODEC
import tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_FORMAT
import tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER
import tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_SWS

/**
 * mute and tcpMode are read only by lowDelayConf; the 8K profile turns audio off and selects TCP
 * without consulting them.
 */
internal class IjkPlayerView(
    context: Context,
    private val tcpMode: Boolean = false,
    private val mute: Boolean = false,
    private val type: Int = 1,
    private val event: LiveStreamPlayerListener
) : TextureView(context) {

    /**
     * Created with the view and never reassigned; options have to be set before setDataSource, so
     * init and each play() after a stop configure it before loading a URL.
     */
    private var ijkMediaPlayer: IjkMediaPlayer = IjkMediaPlayer()

    private var mSurface: Surface? = null

    /**
     * Wall-clock milliseconds of the last stream-data info event. It stays 0 until one arrives, so
     * if none ever does, the first check after rendering sees a gap far above 3000 ms and
     * restarts.
     */
    private var lastStreamTime = 0L
    /**
     * Set by stop() and by a failed play(); play() reads it to know the player must be reset and
     * configured again, and the check skips restarts while it is set.
     */
    private var isStop = false
    /**
     * Cleared on every play(), so each playback reports onFirstFrameRender exactly once.
     */
    private var videoRenderingStart = false
    /**
     * Keeps the stall check rescheduling itself; set on the first rendered frame and cleared by
     * stop() and on detach.
     */
    private var needCheck = false
    /**
     * Remembered so a restart can reopen the same stream.
     */
    private var currentUrl = ""


    init {

        surfaceTextureListener = object : SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                // Kept in a field so play() can hand it to the player again after a reset; if
                // play() ran earlier, the player only gets its output surface here.
                mSurface = Surface(surface)
                ijkMediaPlayer.setSurface(mSurface)
            }

            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // Releases only the Surface wrapper; the player itself is released in
                // onDetachedFromWindow.
                mSurface?.release()
                // Returning true lets TextureView release the SurfaceTexture itself.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }

        // Example: an MSCs case whose deviceName contains "8K" gets setup8k, any other MSCs case
        // or a non-MSCs case gets lowDelayConf.
        val caseTemp = CSManager.activeCase

        if( caseTemp is MSCs)
            setupDashPlayerIjkPlayer(ijkMediaPlayer  )
        else
            lowDelayConf()

        // A normal end of stream; false tells the listener it was not an error.
        ijkMediaPlayer.setOnCompletionListener {
            Log.d(TAG, "==========ijkMediaPlayer Completion")
            event.onPlayComplete(false)
        }

        ijkMediaPlayer.setOnErrorListener { mp, what, extra ->
            Log.d(TAG, "==========ijkMediaPlayer Error")
            event.onPlayComplete(true)
            // Returning true marks the error as handled, so the player does not also fire the
            // completion listener and the listener hears only onPlayComplete(true).
            true
        }

        // 设置播放信息监听器
        ijkMediaPlayer.setOnInfoListener { mp, what, extra ->
            when (what) {
                IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                    Log.d(TAG, "ijkMediaPlayer live onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PLAYING")
                }

                IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                    Log.d(TAG, "ijkMediaPlayer live onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PAUSED")
                }

                IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED -> Log.d(TAG, "ijkMediaPlayer live 视频旋转角度：$extra")
                IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE -> Log.d(TAG, "ijkMediaPlayer live 视频不能seekTo，为直播视频")
                IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                    Log.d(TAG, "ijkMediaPlayer live onInfo ——> MEDIA_INFO_VIDEO_RENDERING_START：STATE_PLAYING")
                    // Guards against repeated rendering-start events within one playback.
                    if(!videoRenderingStart) {
                        videoRenderingStart = true
                        needCheck = true
                        // Drops the check that play() posted before starting a new chain, so only
                        // one chain runs; with needCheck now true it reschedules every 3 seconds.
                        removeCallbacks(checkRunnable)
                        startCheck()
                        event.onFirstFrameRender()
                    }
                }
                // what == 0 且 extra == 0 表示收到流数据，记录时间用于卡顿检测
                0 -> {
                    if(extra == 0){
                        lastStreamTime = System.currentTimeMillis()
                    }else{
                        Log.d(TAG, "ijkMediaPlayer live onInfo ——> what：$what")
                    }

                }
                else -> Log.d(TAG, "ijkMediaPlayer live onInfo ——> what：$what")
            }
            // Every info code is reported back as handled.
            true
        }
        ijkMediaPlayer.setOnPreparedListener {
            Log.d(TAG, "==========ijkMediaPlayer Prepared")
            val w = ijkMediaPlayer.getVideoWidth()
            val h = ijkMediaPlayer.getVideoHeight()
            Log.d(TAG, "OnPrepared video size = ${width}x${height}")
        }
        ijkMediaPlayer.setOnVideoSizeChangedListener { mp, width, height, sar_num, sar_den ->
            Log.d(TAG, "OnVideoSizeChanged video size = ${width}x${height}")
            // Forwards the decoded frame size so the listener can lay out or scale the view.
            event.onVideoSize(width, height)
        }

    }

    private fun checkRendering(){
        postDelayed(checkRunnable2, 2000)
    }

    /**
     * Restarts currentUrl if, 2 seconds after being posted, no frame has rendered and the view is
     * not stopped.
     */
    private val checkRunnable2 = Runnable {
        try {
            if ( !videoRenderingStart && !isStop) {
                Log.d(TAG, "ijkMediaPlayer live 未渲染重新播放")
                stop()
                play(currentUrl)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Posts on the view's own message queue, so the check runs on the UI thread and
     * removeCallbacks can cancel it.
     */
    private fun startCheck(){
        postDelayed(checkRunnable, 3000)
    }

    private val checkRunnable = Runnable {
        try {
            // Example: lastStreamTime 10,000 and now 13,500 gives a gap of 3,500, which is above
            // 3000, so the stream restarts; a gap of 2,000 instead falls through to rescheduling.
            if (videoRenderingStart && System.currentTimeMillis() - lastStreamTime > 3000  && !isStop) {
                Log.d(TAG, "1111aassada  ijkMediaPlayer live 卡住重新播放")
                stop()
                // stop() sets isStop, so play() resets and reconfigures the player before
                // reopening the URL. stop() also clears needCheck, so the chain resumes only when
                // the new first frame renders.
                play(currentUrl)
            }else if(needCheck) {
                startCheck()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Configures the field directly; it is called from init, from play() after a reset, and as the
     * fallback of setupDashPlayerIjkPlayer.
     */
    private fun lowDelayConf(){

        // 禁用缓冲
        ijkMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "fflags", "nobuffer");
        ijkMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "analyzemaxduration", 5000L);
        ijkMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "flush_packets", 1L);
        ijkMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "probesize", 4096L);

        // 播放设置
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "start-on-prepared", 1L);
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "packet-buffering", 0L);
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "infbuf", 1L);
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "framedrop", 30L);//丢帧
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "fps", 30L);
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "fast", 1L);
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "no_delay", 1L);

        // 编解码优化
        ijkMediaPlayer.setOption(OPT_CATEGORY_CODEC, "flags", "low_delay");
        ijkMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "dns_cache_clear", 1L);
        ijkMediaPlayer.setOption(OPT_CATEGORY_CODEC, "skip_loop_filter", 0L);
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec", 0L);
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0L);
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0L);

        ijkMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "http-detect-range-support", 0L);
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "max-buffer-size", 1024L);
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "min-frames", 3L);
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "max_cached_duration", 3000L);

        // The optional flags are applied after the shared options, and only in this profile.
        if(mute)
            ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "an", 1L)

        if(tcpMode)
            ijkMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp")

    }

    /**
     * The player argument reaches only setup8k; the fallback configures the field, which is the
     * same object in both shown callers.
     */
    fun setupDashPlayerIjkPlayer(player: IjkMediaPlayer) {
        val caseTemp = CSManager.activeCase
        val cs = (caseTemp as? MSCs)
        // contains is case-sensitive, so "Cam 8K" matches but "cam 8k" does not. A null deviceName
        // or a non-MSCs case makes the comparison false and falls back to lowDelayConf.
        if (cs?.deviceName?.contains("8K") == true) {
            setup8k(player)
            return
        }

        lowDelayConf()


    }

    /**
     * Replaces lowDelayConf rather than adding to it, and it does not read the mute or tcpMode
     * arguments.
     */
    fun setup8k(player: IjkMediaPlayer){
        // 禁用硬件解码
        player.setOption(OPT_CATEGORY_PLAYER, "mediacodec", 0)
        player.setOption(OPT_CATEGORY_PLAYER, "mediacodec-hevc", 0)
        player.setOption(OPT_CATEGORY_PLAYER, "packet-buffering", 0)

        player.setOption(OPT_CATEGORY_PLAYER, "framedrop", 3)      // 丢帧策略
        player.setOption(OPT_CATEGORY_PLAYER, "max_cached_duration", 100) // 极低缓存

        player.setOption(OPT_CATEGORY_PLAYER, "infbuf", 0)
        player.setOption(OPT_CATEGORY_PLAYER, "an", 1)                   // 禁用音频

        player.setOption(OPT_CATEGORY_PLAYER, "sync", "ext")      // 外部时钟同步
        player.setOption(OPT_CATEGORY_PLAYER, "start-on-prepared", 1) // 准备完成后立即开始播放

        player.setOption(OPT_CATEGORY_PLAYER, "render-wait-start", 0) // 异步渲染

        // 初始化优化
        player.setOption(OPT_CATEGORY_PLAYER, "find_stream_info", 0)

        player.setOption(OPT_CATEGORY_FORMAT, "fflags", "nobuffer");  // 禁用格式缓冲
        player.setOption(OPT_CATEGORY_FORMAT, "fast", 1);                 // 快速模式
        player.setOption(OPT_CATEGORY_FORMAT, "flush_packets", 1);        // 立即刷新包
        player.setOption(OPT_CATEGORY_FORMAT, "reorder_queue_size", 0);   // 禁用包排序队列

        // 针对RTSP协议

        player.setOption(OPT_CATEGORY_FORMAT,
            "max_delay", 100000);      // 最大延迟100ms
        player.setOption(OPT_CATEGORY_FORMAT,
            "rtsp_transport", "tcp");  // 使用TCP传输

        // 分析模式优化
        player.setOption(OPT_CATEGORY_FORMAT, "probesize", 1024);   // 仅分析1KB数据
        player.setOption(OPT_CATEGORY_FORMAT,
            "analyzeduration", 500000); // 最大0.5秒分析
        player.setOption(OPT_CATEGORY_FORMAT, "fpsprobesize", 0);   // 禁用帧率探测

        player.setOption(OPT_CATEGORY_FORMAT,
            "buffer_size", 262144);    // 256KB接收缓冲

        player.setOption(OPT_CATEGORY_CODEC, "flags", "low_delay");
        player.setOption(OPT_CATEGORY_CODEC, "skip_loop_filter", 0);     // 全帧过滤

    }

    private fun setOption3(){
        // 禁用硬件加速
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec", 0)
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec-hevc", 0)

        // 缓冲区优化
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "packet-buffering", 1)
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "framedrop", 2)

        // 立即渲染
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "start-on-prepared", 1)
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "infbuf", 0)
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "low_delay", 1)

        // 低延迟优化
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "video-pictq-size", 6)
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "max-buffer-size", 1048576) // 1MB
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "reconnect", 1)
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "keyframe_start", 1)
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "preview", 1)
        ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "overlay-format", "fcc-_es2")

        // 管道优化
        ijkMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "flush_packets", 1)
        ijkMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "probesize", 1048576) // 1MB
        ijkMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "analyzeduration", 1000000) // 1秒
        ijkMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "stimeout", 5000000)
        ijkMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "dns_cache_clear", 1)
        ijkMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "fflags", "fastseek")
    }

    // OPT_CATEGORY_FORMAT 用于处理流格式相关的选项，影响媒体流的解析和输入方式（例如协议处理、格式解析等）。
    // OPT_CATEGORY_CODEC 用于控制编解码器行为的选项（如跳帧策略、线程数等）。
    // OPT_CATEGORY_PLAYER 包含播放器级别的设置（如音视频同步策略、渲染方式等）。
    // OPT_CATEGORY_SWS 用于配置视频缩放和格式转换的选项（如缩放算法、颜色空间转换等）

    fun setMaxLowLatencyOptions(player: IjkMediaPlayer) {
        // 第一优先级：输入层优化
        player.setOption(OPT_CATEGORY_FORMAT, "infbuf", 0) // 禁用无限缓冲
        player.setOption(OPT_CATEGORY_FORMAT, "packet-buffering", 0) // 禁用数据包缓冲
        player.setOption(OPT_CATEGORY_FORMAT, "max-buffer-size", 100 * 1024) // 100KB 缓冲限制
        player.setOption(OPT_CATEGORY_FORMAT, "min-frames", 1) // 最小帧数限制
        player.setOption(OPT_CATEGORY_FORMAT, "max_cached_duration", 10) // 最大缓存 10ms
        // 第二优先级：解码层优化
        player.setOption(OPT_CATEGORY_FORMAT, "framedrop", 1) // 启用丢帧策略
        player.setOption(OPT_CATEGORY_SWS, "skip_frame", 8) // 强制跳过非关键帧
        // 第三优先级：协议层优化
        player.setOption(OPT_CATEGORY_CODEC, "probesize", 1024) // 最小探测大小
        player.setOption(OPT_CATEGORY_CODEC, "analyzeduration", 1000) // 快速流分析
        player.setOption(OPT_CATEGORY_CODEC, "fflags", "nobuffer+igndts") // 最低延迟标志
        player.setOption(OPT_CATEGORY_CODEC, "flush_packets", 1)
        player.setOption(OPT_CATEGORY_CODEC, "max-delay", 0)

        // 第四优先级：编解码器优化
        player.setOption(OPT_CATEGORY_SWS, "threads", "auto") // 自动多线程
        player.setOption(OPT_CATEGORY_SWS, "skip_loop_filter", 48) // 跳过环路滤波
        player.setOption(OPT_CATEGORY_FORMAT, "soundtouch", 1) // 启用 SoundTouch 音频处理

    }

    fun setOption1(player: IjkMediaPlayer) {
        // ========== 1. 禁用硬件加速 ==========
        player.setOption(OPT_CATEGORY_FORMAT, "mediacodec", 0);       // 禁用 H.264 硬件解码
        player.setOption(OPT_CATEGORY_FORMAT, "mediacodec-hevc", 0);  // 禁用 HEVC 硬件解码

        // ========== 2. 编解码器优化 ==========
        player.setOption(OPT_CATEGORY_SWS, "threads", "auto");       // 自动多线程
        player.setOption(OPT_CATEGORY_SWS, "skip_loop_filter", 48); // 跳过环路滤波（降低 CPU 负载）
        player.setOption(OPT_CATEGORY_SWS, "skip_frame", 0);       // 禁止跳帧

        // ========== 3. 缓冲区优化 ==========
        player.setOption(OPT_CATEGORY_FORMAT, "infbuf", 0);                   // 关闭无限缓冲
        player.setOption(OPT_CATEGORY_FORMAT, "packet-buffering", 0);         // 禁用数据包缓冲
        player.setOption(OPT_CATEGORY_FORMAT, "max-buffer-size", 300 * 1024); // 300KB 缓冲限制
        player.setOption(OPT_CATEGORY_FORMAT, "max_cached_duration", 30);     // 最大缓存 30ms
        player.setOption(OPT_CATEGORY_FORMAT, "framedrop", 1);                // 启用丢帧策略

        // ========== 4. 协议优化 ==========
        player.setOption(OPT_CATEGORY_CODEC, "probesize", 2048);            // 最小化流探测（2KB）
        player.setOption(OPT_CATEGORY_CODEC, "analyzeduration", 50000);     // 50ms 快速分析
        player.setOption(OPT_CATEGORY_CODEC, "fflags", "nobuffer");         // 禁用输出缓冲
        player.setOption(OPT_CATEGORY_CODEC, "flush_packets", 1);          // 立即刷新数据包
        player.setOption(OPT_CATEGORY_CODEC, "max-delay", 0);              // 禁用重排序等待

    }

    fun play(url: String) {
        // Returns without notifying the listener when playback is already running.
        if (ijkMediaPlayer.isPlaying) {
            return
        }
        Log.d(TAG, "==play $url")
        event.onPlayPrepare()
        try {
            // Skipped on the first play(), since init already configured the player. After a stop
            // or a failed play, the profile is chosen again from the current activeCase, which may
            // differ from the one at construction.
            if (isStop) {
                ijkMediaPlayer.reset()
                ijkMediaPlayer.setSurface(mSurface)

                val caseTemp = CSManager.activeCase
                if( caseTemp is MSCs)
                    setupDashPlayerIjkPlayer(ijkMediaPlayer  )
                else
                    lowDelayConf()
            }
            // Reset before loading, so the rendering-start event of this playback counts as its
            // first frame.
            videoRenderingStart = false
            currentUrl = url
            ijkMediaPlayer.setDataSource(url)  // Set the data source URL
            ijkMediaPlayer.prepareAsync()      // Start preparing asynchronously
        } catch (e: Exception) {
            e.printStackTrace()
            // Marks the view stopped so the next play() resets the player first; the listener gets
            // onPlayComplete(true) and no check is posted.
            isStop = true
            event.onPlayComplete(true)
            return
        }
        // Cleared and the stall check started only when setDataSource and prepareAsync succeeded.
        isStop = false
        // Before the first frame this check ends after one run, because needCheck is still false.
        startCheck()
    }

    fun stop() {
        // Set first so a check running during or after this call sees the stop and skips its
        // restart.
        isStop = true
        ijkMediaPlayer.stop()
        // reset() returns the player to idle, which the next setDataSource in play() needs.
        ijkMediaPlayer.reset()
        // Clearing needCheck and removing both runnables ends any check chain, so a stopped view
        // is never restarted on its own.
        needCheck = false
        removeCallbacks(checkRunnable)
        removeCallbacks(checkRunnable2)
    }

    fun isPlaying(): Boolean = ijkMediaPlayer.isPlaying

    /**
     * TextureView's copy of the current frame; null when the surface texture is not available.
     */
    val shortCut: Bitmap?
        get() = bitmap

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        needCheck = false
        // Ends the check chain before releasing the player, so no posted check calls stop() or
        // play() on it afterwards.
        removeCallbacks(checkRunnable)
        removeCallbacks(checkRunnable2)
        ijkMediaPlayer.release()
    }

    companion object {
        private const val TAG = "IJKLiveStreamPlayer"
    }
}
