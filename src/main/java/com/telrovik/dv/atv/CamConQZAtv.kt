/*
 * Drives a camera-control screen: it binds a player view and mode buttons, forwards taps, pinches
 * and pan-tilt presses to the CamConAtvVmd view model, and implements that view model's
 * EventListener so state reported back through it updates the widgets. Control runs outward from
 * the click listeners set up in initView and inward through the override callbacks such as
 * onRecordState, changTagAllMode and sdState. The selected mode is kept in two places that must
 * agree: mViewModel.modeCurr and the tag of each mode icon, which mirrors its drawable id and is
 * what the click guards compare. Recording is likewise inferred from the action buttons' tag
 * holding stop_rec_stop. Orientation changes swap whole ConstraintSet layouts in setFullScreen and
 * then re-run updatePlayerRatio with the last known video size.
 */
package com.telrovik.dv.atv

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.google.android.material.button.MaterialButton
import com.telrovik.MstCS.MSCs
import com.telrovik.QzCS.QZCs
import com.telrovik.QzCS.QZPr
import com.telrovik.dv.R
import com.telrovik.dv.databinding.ActivityCamConQzAtvBinding
import com.telrovik.dv.viewmodel.CamConAtvVmd
import com.telrovik.dvCS.CameraAction
import com.telrovik.dvCS.CameraMode
import com.telrovik.dvCS.dvcsBean.RecordSettings
import com.telrovik.dvCS.dvcsLos.CameraResult
import com.telrovik.dvCSManager.CSManager
import com.telrovik.dvCom.yh.ext.formatTime
import com.telrovik.dvCom.yh.ext.millisecondToTime
import com.telrovik.dvCom.yh.ext.unFastClick
import com.telrovik.dvCom.yh.base.BaseActivity
import com.telrovik.dvCom.yh.wfTolN.MonitorWiFistatus

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.launch

/**
 * One activity serves both the portrait layout and the full-screen landscape layout, so several
 * controls exist twice (viewAction/fullAction, viewSett/fullViewSett) and most callbacks update
 * both copies.
 */
class CamConQZAtv: BaseActivity<CamConAtvVmd,ActivityCamConQzAtvBinding>(),
    CamConAtvVmd.EventListener {

    /**
     * Sets FLAG_KEEP_SCREEN_ON on the window before the binding is inflated, so the display stays
     * awake for the whole life of this activity.
     */
    override fun initViewBind(): ActivityCamConQzAtvBinding {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return  ActivityCamConQzAtvBinding.inflate(layoutInflater)
    }

    /**
     * Accumulated pinch scale, multiplied by each gesture step and clamped to 0.1–10; the zoom
     * direction sent to the view model is decided by the single step, not by this total.
     */
    private var scaleFactor = 1.0f


    /**
     * Mode row views, looked up in initView from the two included bars: modes 0–3 sit in
     * modeLyVideo and modes 4–7 in modeLyPhoto. Each *_ly is the tappable container, and its
     * ImageView carries the selected or unselected drawable plus a tag holding that drawable's id.
     */
    lateinit var mode0_ly: LinearLayout
    lateinit var mode0_rec: ImageView
    lateinit var mode1_ly: LinearLayout
    lateinit var mode1_slow_rec: ImageView
    lateinit var mode2_ly: LinearLayout
    lateinit var mode2_loop_rec: ImageView
    lateinit var mode3_ly: LinearLayout
    lateinit var mode3_timelapse_rec: ImageView
    lateinit var mode4_ly: LinearLayout
    lateinit var mode4_pic: ImageView
    lateinit var mode5_ly: LinearLayout
    lateinit var mode5_auto_pic: ImageView
    lateinit var mode6_ly: LinearLayout
    lateinit var mode6_continuous_pic: ImageView
    lateinit var mode7_ly: LinearLayout
    lateinit var mode7_time_pic: ImageView
    /**
     * Written only by modeVideoIsvisible, which skips landscape; videoLyShow is read back in
     * setFullScreen when the portrait layout returns.
     */
    var photoLyShow = false
    var videoLyShow = false

    var screenWidth = 0
    /**
     * Last video size received from videoRatio, kept so setFullScreen can re-run updatePlayerRatio
     * after a rotation. Both stay 0 until the first emission, and updatePlayerRatio ignores a zero
     * size.
     */
    var videoWidth= 0
    var videoHeight= 0


    /**
     * The lateinit mode views are assigned first because the listeners and callbacks below touch
     * them; setObserver is called last, after every listener is wired.
     */
    override fun initView(savedInstanceState: Bundle?) {

        mode0_ly = mBinding.modeLyVideo.findViewById(R.id.mode0_ly)
        mode1_ly = mBinding.modeLyVideo.findViewById(R.id.mode1_ly)
        mode2_ly = mBinding.modeLyVideo.findViewById(R.id.mode2_ly)
        mode3_ly = mBinding.modeLyVideo.findViewById(R.id.mode3_ly)
        mode4_ly = mBinding.modeLyPhoto.findViewById(R.id.mode4_ly)
        mode5_ly = mBinding.modeLyPhoto.findViewById(R.id.mode5_ly)
        mode6_ly = mBinding.modeLyPhoto.findViewById(R.id.mode6_ly)
        mode7_ly = mBinding.modeLyPhoto.findViewById(R.id.mode7_ly)

        mode0_rec = mBinding.modeLyVideo.findViewById(R.id.mode0_rec)
        mode1_slow_rec = mBinding.modeLyVideo.findViewById(R.id.mode1_slow_rec)
        mode2_loop_rec = mBinding.modeLyVideo.findViewById(R.id.mode2_loop_rec)
        mode3_timelapse_rec = mBinding.modeLyVideo.findViewById(R.id.mode3_timelapse_rec)
        mode4_pic = mBinding.modeLyPhoto.findViewById(R.id.mode4_pic)
        mode5_auto_pic = mBinding.modeLyPhoto.findViewById(R.id.mode5_auto_pic)
        mode6_continuous_pic = mBinding.modeLyPhoto.findViewById(R.id.mode6_continuous_pic)
        mode7_time_pic = mBinding.modeLyPhoto.findViewById(R.id.mode7_time_pic)

        screenWidth = resources.displayMetrics.widthPixels

        //监听wifi断开链接
        MonitorWiFistatus.getInstance().addObserver(this, object : MonitorWiFistatus.OnWifiStatusChangeListener {
                // Wi-Fi loss ends the screen. finish only schedules the teardown, so the centred
                // toast and camEventStop that follow still run.
                override fun onWifiLost(onWifiLost: Boolean) {
                    finish()
                    toast(R.string.sbgadjhdasdjkab)
                    mViewModel.camEventStop()
                }
                override fun onWifiConnected(isContinue: Boolean) {}
            })

        //初始化播放器
        mViewModel.setPlayer(mBinding.viewPlayerContainer)
        // Registers this activity as the view model's EventListener; the override methods further
        // down are those callbacks.
        mViewModel.initListener(this)

        mViewModel.player

        // 添加点击事件
        mBinding.viewMainBack.setOnClickListener{
            finish()
        }

        // 设置点击监听
        mBinding.viewFullScreen.setOnClickListener{
            // Forcing landscape is how this button enters full screen; setFullScreen(true) then
            // runs from onConfigurationChanged once the orientation changes.
            it.unFastClick({
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            })
        }

        // 设置点击监听
        mBinding.mainLandBack.setOnClickListener{
            // Forcing portrait leads back through onConfigurationChanged to setFullScreen(false).
            it.unFastClick({
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            })
        }

        mBinding.viewCamFile.setOnClickListener {
            mViewModel.gotoCamAlb()
        }

        mBinding.viewSett.setOnClickListener {
            mViewModel.gotoCamSet()
        }

        // fullViewSett is the landscape copy of viewSett; both go to the same view model call.
        mBinding.fullViewSett.setOnClickListener {
            mViewModel.gotoCamSet()
        }

        // The photo and video toggles act as a radio pair: a tap on the already selected one does
        // nothing, otherwise the selection moves over before the mode switch is launched in
        // lifecycleScope, which is cancelled when the activity is destroyed.
        mBinding.viewSelectPhoto.setOnClickListener {

            //已开启不改变
            if(mBinding.viewSelectPhoto.isSelected) return@setOnClickListener
            mBinding.viewSelectPhoto.isSelected = true
            mBinding.viewSelectVideo.isSelected = false
            if(mBinding.viewSelectPhoto.isSelected){
                lifecycleScope.launch {
                    switchToPhotoMode()
                }
            }
        }

        // Mirror of the photo toggle; selecting video launches switchToVideoMode.
        mBinding.viewSelectVideo.setOnClickListener {

            //已开启不改变
            if(mBinding.viewSelectVideo.isSelected) return@setOnClickListener
            mBinding.viewSelectVideo.isSelected = true
            mBinding.viewSelectPhoto.isSelected = false
            if(mBinding.viewSelectVideo.isSelected){
                lifecycleScope.launch {
                    switchToVideoMode()
                }
            }

        }

        // ViewActionTapQZ is built with this activity and invoked as a function for each tap that
        // unFastClick passes on; fullAction does the same in landscape through FullActionTapQZ.
        mBinding.viewAction.setOnClickListener {
            it.unFastClick({
                ViewActionTapQZ(this)()
            })
        }

        mBinding.fullAction.setOnClickListener {
            it.unFastClick({
                FullActionTapQZ(this)()
            })
        }

        // Each mode tap is ignored when its icon's tag already holds the blue drawable id, meaning
        // that mode is current. A null tag, before changTagAllMode has ever run, is read as 0,
        // which matches no resource id, so the switch proceeds.
        mode0_ly.setOnClickListener {
            if((if (mode0_rec.tag == null) 0 else mode0_rec.tag as Int) != R.mipmap.mode0_rec_blue_dhf)
                lifecycleScope.launch {
                    Mode0VideoSwitch(this@CamConQZAtv)()
                }
        }

        mode1_ly.setOnClickListener {
            if((if (mode1_slow_rec.tag == null) 0 else mode1_slow_rec.tag as Int) != R.mipmap.mode1_slow_rec_blue_rsdsd)
                lifecycleScope.launch {
                    Mode1SlowSwitch(this@CamConQZAtv)()
                }
        }

        mode2_ly.setOnClickListener {
            if((if (mode2_loop_rec.tag == null) 0 else mode2_loop_rec.tag as Int) != R.mipmap.mode2_loop_rec_blue_fgx)
                lifecycleScope.launch {
                    Mode2LoopSwitch(this@CamConQZAtv)()
                }
        }

        mode3_ly.setOnClickListener {
            // Modes 3–7 call the switchTo* functions directly, while modes 0–2 go through
            // Mode*Switch objects constructed with this activity and invoked.
            if((if (mode3_timelapse_rec.tag == null) 0 else mode3_timelapse_rec.tag as Int) != R.mipmap.mode3_timelapse_rec_blue_ugiea)
                lifecycleScope.launch {
                    switchToTimelapseVideo()
                }
        }

        // Tapping mode4 and selecting the photo toggle both land in switchToPhotoMode.
        mode4_ly.setOnClickListener {
            if((if (mode4_pic.tag == null) 0 else mode4_pic.tag as Int) != R.mipmap.mode4_pic_blue_sej)
                lifecycleScope.launch {
                    switchToPhotoMode()
                }
        }

        mode5_ly.setOnClickListener {
            if((if (mode5_auto_pic.tag == null) 0 else mode5_auto_pic.tag as Int) != R.mipmap.mode5_auto_pic_blue_seih)
                lifecycleScope.launch {
                    switchToAutoPhotoMode()
                }
        }

        mode6_ly.setOnClickListener {
            if((if (mode6_continuous_pic.tag == null) 0 else mode6_continuous_pic.tag as Int) != R.mipmap.mode6_continuous_pic_blue_drd)
                lifecycleScope.launch {
                    switchToBlurtPhotoMode()
                }
        }

        mode7_ly.setOnClickListener {
            if((if (mode7_time_pic.tag == null) 0 else mode7_time_pic.tag as Int) !=  R.mipmap.mode7_time_pic_blue)
                lifecycleScope.launch {
                    switchToTimerPhotoMode()
                }
        }

        mBinding.viewCamFile.setImageResource(R.mipmap.cam_alb)

        // CSManager.activeCase decides which extra widgets appear: MSCs hides the zoom label, and
        // only QZCs gets the pan-tilt controls wired below.
        if(CSManager.activeCase is MSCs){
            //MSCs 不显示变焦
            mBinding.zoomText.visibility = View.GONE
        }

        // 仅 QZCs 时初始化 PTZ 按钮
        if (CSManager.activeCase is QZCs) {
            // 初始为灰色
            mBinding.ivCcFlip.alpha = 0.5f
            mBinding.ivCcLeft.alpha = 0.5f
            mBinding.ivCcRight.alpha = 0.5f

            // PTZ 翻转
            bindPtzButtonRepeat(
                mBinding.ivCcFlip,
                QZPr.PtzDirection.FLIP,
                "initView: 翻转ptz",
            )

            // PTZ 向左
            bindPtzButtonRepeat(
                mBinding.ivCcLeft,
                QZPr.PtzDirection.LEFT,
                "initView: 左移ptz"
            )

            // PTZ 向右
            bindPtzButtonRepeat(
                mBinding.ivCcRight,
                QZPr.PtzDirection.RIGHT,
                "initView: 右移ptz"
            )

            // btnExit sends a single RESET command; unlike the three direction buttons it has no
            // hold-to-repeat.
            mBinding.btnExit.setOnClickListener {
                sendPtzCommand(QZPr.PtzDirection.RESET, "reset")
            }

            // 支持云台时显示
            if ((CSManager.activeCase as QZCs).supportPtz) {
                // The row is shown here only when supportPtz is already true at start;
                // updatePtzSupport can show or hide it later.
                mBinding.llCcParent.visibility = View.VISIBLE
            }
        }

        // 初始化手势检测器
        scaleGestureDetector = ScaleGestureDetector(this, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            // Worked example: a step of 1.2 on a total of 9.5 gives 11.4, clamped to 10. Steps
            // above 1 zoom in, steps below 1 zoom out, and exactly 1 sends nothing; zoom itself
            // drops calls that arrive within 50 ms of the last one sent.
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // 更新缩放因子
                scaleFactor *= detector.scaleFactor
                // 限制缩放范围
                scaleFactor = scaleFactor.coerceIn(0.1f, 10.0f)

                if (detector.scaleFactor > 1) {
                    zoom(true)
                } else if (detector.scaleFactor < 1) {
                    zoom(false)
                }
                return true
            }
        })

        // 添加触摸监听以检测缩放手势
        mBinding.playLy.setOnTouchListener { _, event ->
            scaleGestureDetector.onTouchEvent(event)
            // Returning true consumes every touch on playLy so the detector sees whole gestures;
            // as a result playLy gets no click events of its own.
            true
        }

        setObserver()
    }

    companion object {
        const val TAG = "QZControlActivity"
    }

    // PTZ 连发相关
    internal var ptzRepeatRunnable: Runnable? = null
    /**
     * Pending runnable that starts repetition after the long-press timeout; ptzRepeatRunnable is
     * the self-reposting one it creates. stopPtzRepeat clears both, and ACTION_DOWN calls it
     * first, so at most one of each is pending.
     */
    private var ptzStartRepeatRunnable: Runnable? = null
    /**
     * Set true once repetition starts, so ACTION_UP knows not to send an extra single command.
     */
    internal var ptzLongPressTriggered = false
    /**
     * Handler() binds to the looper of the constructing thread, which for an activity is the main
     * thread, so PTZ commands are sent from the UI thread.
     */
    internal val ptzRepeatHandler = Handler()
    internal val ptzRepeatIntervalMs = 100L
    private lateinit var  scaleGestureDetector:ScaleGestureDetector

    /**
     * Single send point for pan-tilt moves: forwards the direction to the view model and logs
     * logMsg under TAG.
     */
    internal fun sendPtzCommand(direction: QZPr.PtzDirection, logMsg: String) {
        mViewModel.setPtz(direction)
        Log.d(TAG, logMsg )
    }

    /**
     * Removes both pending runnables from the handler and forgets them; it does nothing when
     * neither is pending.
     */
    private fun stopPtzRepeat() {
        ptzStartRepeatRunnable?.let { ptzRepeatHandler.removeCallbacks(it) }
        ptzStartRepeatRunnable = null
        ptzRepeatRunnable?.let { ptzRepeatHandler.removeCallbacks(it) }
        ptzRepeatRunnable = null
    }

    /**
     * Gives a PTZ button tap-or-hold behaviour: a short press sends one command on release, while
     * a hold sends the first command at the system long-press timeout and then one every
     * ptzRepeatIntervalMs until release or cancel. With a 500 ms timeout, an 820 ms hold sends at
     * 500, 600, 700 and 800 ms and nothing on release.
     */
    private fun bindPtzButtonRepeat(
        target: View,
        direction: QZPr.PtzDirection,
        logMsg: String,
    ) {
        target.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Clears any repetition left from an earlier press before arming a new one, so
                    // two buttons never repeat at the same time.
                    stopPtzRepeat()
                    ptzLongPressTriggered = false
                    // 按下时恢复不透明
                    target.alpha = 1.0f
                    // 长按后按间隔连发
                    val startRepeat = Runnable {
                        ptzLongPressTriggered = true
                        // Reposts itself after each send; only removeCallbacks in stopPtzRepeat
                        // ends the loop.
                        val repeat = object : Runnable {
                            override fun run() {
                                sendPtzCommand(direction, logMsg)
                                ptzRepeatHandler.postDelayed(this, ptzRepeatIntervalMs)
                            }
                        }
                        ptzRepeatRunnable = repeat
                        // Runs the first repeat at once, so the first held command goes out at the
                        // timeout rather than one interval later.
                        repeat.run()
                    }
                    ptzStartRepeatRunnable = startRepeat
                    ptzRepeatHandler.postDelayed(
                        startRepeat,
                        ViewConfiguration.getLongPressTimeout().toLong(),
                    )
                    // Returning true on DOWN is what makes the view receive the matching UP or
                    // CANCEL. A disabled view does not pass touches to its OnTouchListener, which
                    // is how updatePtzProtect blocks these buttons.
                    true
                }

                MotionEvent.ACTION_UP -> {
                    stopPtzRepeat()
                    // 松手后改为灰色
                    target.alpha = 0.5f
                    // A press released before the timeout never started repetition, so it counts
                    // as a tap and sends exactly once.
                    if (!ptzLongPressTriggered) {
                        sendPtzCommand(direction, logMsg)
                    }
                    true
                }

                // A cancelled gesture, such as one taken over by a parent view, stops repetition
                // but sends nothing.
                MotionEvent.ACTION_CANCEL -> {
                    stopPtzRepeat()
                    // 取消按压也恢复为灰色
                    target.alpha = 0.5f
                    true
                }

                else -> false
            }
        }
    }


    /**
     * Collects videoRatio while the lifecycle is at least CREATED, so collection goes on while the
     * activity is in the background and stops only on destroy.
     */
    private fun setObserver() {

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                mViewModel.videoRatio.collect { ratio ->
                    videoWidth = ratio.first
                    videoHeight = ratio.second
                    // The size is cached before the layout change so a later setFullScreen can
                    // reapply it.
                    updatePlayerRatio(ratio)
                }
            }
        }

    }

    /**
     * Sizes the player container from the video's pixel size using ConstraintLayout dimension
     * ratios. Wide or square video fills the width and derives the height, e.g. 1920×1080 gives
     * "H,1920:1080". Tall video fills the height in landscape orientation; in portrait orientation
     * its height is three quarters of the root's shorter side, e.g. a 1080×2340 root gives 810 px,
     * and a 1080×1920 video then gets about 455 px of width.
     */
    internal fun updatePlayerRatio(ratio: Pair<Int, Int>) {
        Log.d(TAG, "updatePlayerRatio ${ratio}")

        // A zero or negative size, such as the 0×0 default, leaves the layout untouched.
        if (ratio.first > 0 && ratio.second > 0) {
            val layoutParams = mBinding.viewPlayerContainer.layoutParams as ConstraintLayout.LayoutParams

            val vw = ratio.first
            val vh = ratio.second

            // Root size is read at call time; before the first layout pass both are 0, which makes
            // minWH and the portrait height 0.
            val h = mBinding.root.height
            val w = mBinding.root.width
            val maxWH = max(h, w)
            val minWH = min(h, w)

            val orientation = resources.configuration.orientation

            // Width equal to height counts as wide video.
            if(ratio.first >= ratio.second){

                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                layoutParams.height = 0
                layoutParams.dimensionRatio = "H,${vw}:${vh}"
            }
            else
            {
                // With an orientation that is neither landscape nor portrait, neither branch runs
                // and the params are reassigned unchanged.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    //高度填满父布局
                    Log.d(TAG,"全屏模式 竖屏")
                    layoutParams.width = 0
                    layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                    layoutParams.dimensionRatio = "W,${vw}:${vh}"
                }
                else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    //高度为根视图短边的3/4
                    Log.d(TAG,"非全屏模式 竖屏 $ratio 9:16")
                    layoutParams.width = 0
                    layoutParams.height = minWH * 3 /4
                    layoutParams.dimensionRatio = "W,${vw}:${vh}"
                }

            }

            // Reassigning layoutParams is what requests a new layout; changing the fields of the
            // object alone would not.
            mBinding.viewPlayerContainer.layoutParams = layoutParams
        }
    }

    var zoomRecTip = true
    /**
     * Throttle gate for zoom: false for 50 ms after each zoom step is sent.
     */
    var zoomTag = true
    /**
     * Sends a zoom step only for QZCs and only while the gate is open, so at most one step per 50
     * ms reaches zoomDV; pinch events inside that window are dropped, not queued.
     */
    fun zoom(b:Boolean) {
        if(CSManager.activeCase is QZCs && zoomTag){
            mViewModel.zoomDV(b)
            zoomTag = false
            // Handler() here uses the calling thread's looper; zoom is reached from the scale
            // gesture callback on the UI thread.
            Handler().postDelayed({
                zoomTag = true
            }, 50)
        }
    }

    /**
     * Locks or unlocks controls around a loading phase, but does nothing while a photo is being
     * taken or while recTime is visible, so those states keep control of the buttons.
     */
    override fun loadingRing(load: Boolean) {
        if(mViewModel.photoing) return

        if(mBinding.recTime.visibility != View.VISIBLE){
            mBinding.viewCamFile.isEnabled = !load
            mBinding.viewSett.isEnabled = !load
            mBinding.viewAction.isEnabled = !load
            setModeIconEnable(!load)
        }

    }

    /**
     * 录像时间更新
     */
    override fun refreshTimeRec(minute: Int, maxTime: Int, isFirst: Boolean) {
        Log.d(TAG,"yigttyuwgtsafgdayu refreshTimeRec ${mViewModel.recTimer.isStarting}")
        // Makes sure the counter is visible, then writes the minute value through formatTime.
        if(mBinding.recTime.visibility != View.VISIBLE) mBinding.recTime.visibility = View.VISIBLE

        mBinding.recTime.text = formatTime(minute)
    }

    /**
     * 拍照与录像时候关闭功能及设置
     */
    override fun iconEnable(work: Boolean,mode: CameraMode,ifFull: Boolean) {
        // work=false disables everything that could leave or change the current capture;
        // viewCamFile is also hidden, not only disabled.
        mBinding.viewCamFile.isEnabled = work
        mBinding.viewSett.isEnabled = work
        mBinding.fullViewSett.isEnabled = work

        mBinding.viewCamFile.visibility = if (work) View.VISIBLE else View.GONE

        // ifFull=true, passed by setFullScreen, skips this block so the settings buttons keep the
        // visibility setFullScreen chose; otherwise only the copy for the current layout,
        // fullViewSett in full screen, is shown or hidden.
        if(!ifFull){
            if(mBinding.viewFullScreen.isSelected){
                mBinding.fullViewSett.visibility = if (work) View.VISIBLE else View.GONE
            }else{
                mBinding.viewSett.visibility = if (work) View.VISIBLE else View.GONE
            }

        }

        mBinding.viewSelectVideo.isEnabled = work
        mBinding.viewSelectPhoto.isEnabled = work
        mBinding.viewSelectVideo.alpha = if (work) 1f else 0.5f
        mBinding.viewSelectPhoto.alpha = if (work) 1f else 0.5f
        mBinding.viewAction.isEnabled = work
        mBinding.fullAction.isEnabled = work

        setModeIconEnable(work)

        mBinding.viewMainBack.isEnabled = work

        // While recTime is visible, both action buttons stay enabled even when work is false, so a
        // running recording can still be stopped.
        if(mBinding.recTime.visibility == View.VISIBLE){

            //录像中启用
            mBinding.viewAction.isEnabled = true
            mBinding.fullAction.isEnabled = true
        }
    }

    override fun setZoomText(zoom: String) {
        // Prefixes the value with x, e.g. "2.0" becomes "x2.0".
        mBinding.zoomText.text = "x$zoom"
    }

    override fun setTimeInterval(interval: String) {
        mBinding.timeInterval.text = interval
    }

    override fun setTimeRec(resolutionText: String) {
        mBinding.resolution.text = resolutionText
    }

    override suspend fun initCamState(workState: RecordSettings) {

        // Applies a state snapshot: the matching mode icon turns blue through changTagAllMode,
        // which also sets modeCurr and the action icon, and then the photo/video selector follows
        // the mode's group. A mode outside the eight listed changes nothing.
        Log.d(TAG,"CamState workState ${workState}")

        if (workState.mode == CameraMode.MODE0_VIDEO){
            //录像
            changTagAllMode(R.id.mode0_rec, CameraMode.MODE0_VIDEO)
        }
        if (workState.mode == CameraMode.MODE1_VIDEO_SLOW){
            //慢动作录像
            changTagAllMode(R.id.mode1_slow_rec, CameraMode.MODE1_VIDEO_SLOW)
        }
        if (workState.mode == CameraMode.MODE2_VIDEO_LOOP){
            //循环录像
            changTagAllMode(R.id.mode2_loop_rec, CameraMode.MODE2_VIDEO_LOOP)
        }
        if (workState.mode == CameraMode.MODE3_VIDEO_TIMELAPSE){
            //延时摄影
            changTagAllMode(R.id.mode3_timelapse_rec, CameraMode.MODE3_VIDEO_TIMELAPSE)
        }
        if (workState.mode == CameraMode.MODE4_PHOTO){
            //拍照
            changTagAllMode(R.id.mode4_pic, CameraMode.MODE4_PHOTO)
        }
        if (workState.mode == CameraMode.MODE5_PHOTO_AUTO){
            //自动拍照
            changTagAllMode(R.id.mode5_auto_pic, CameraMode.MODE5_PHOTO_AUTO,)
        }
        if (workState.mode == CameraMode.MODE6_PHOTO_BLURT){
            //连续拍照
            changTagAllMode(R.id.mode6_continuous_pic, CameraMode.MODE6_PHOTO_BLURT)
        }
        if (workState.mode == CameraMode.MODE7_PHOTO_TIMER){
            //定时拍照
            changTagAllMode(R.id.mode7_time_pic, CameraMode.MODE7_PHOTO_TIMER)
        }

        if(workState.mode == CameraMode.MODE0_VIDEO ||
            workState.mode == CameraMode.MODE1_VIDEO_SLOW ||
            workState.mode == CameraMode.MODE2_VIDEO_LOOP ||
            workState.mode == CameraMode.MODE3_VIDEO_TIMELAPSE){
            mBinding.viewSelectPhoto.isSelected = false
            mBinding.viewSelectVideo.isSelected = true
        }

        else if(workState.mode == CameraMode.MODE4_PHOTO ||
            workState.mode == CameraMode.MODE5_PHOTO_AUTO ||
            workState.mode == CameraMode.MODE6_PHOTO_BLURT ||
            workState.mode == CameraMode.MODE7_PHOTO_TIMER){
            mBinding.viewSelectPhoto.isSelected = true
            mBinding.viewSelectVideo.isSelected = false
        }


    }

    /**
     * Setter maps the card code to widgets: "0" shows the card icon and space label, "2" and "3"
     * also show the error row with the full or error text, and "1" or any other value hides the
     * icon and space label.
     */
    override var sdState: String
    set(state) {
        var re = (state == "0" || state == "2" || state == "3")
        if(state == "1"){
            re = false
        }
        mBinding.imgSd.visibility = if(re) View.VISIBLE else View.GONE
        mBinding.sdSpace.visibility = if(re) View.VISIBLE else View.GONE

        if((state == "2" || state == "3")){

            mBinding.sdErrorText.visibility = View.VISIBLE
            mBinding.sdError.visibility = View.VISIBLE

            if(state == "2") mBinding.sdErrorText.setText(R.string.text_car_full)

            if(state == "3") mBinding.sdErrorText.setText(R.string.text_car_error)

        } else {
            mBinding.sdErrorText.visibility = View.GONE
            mBinding.sdError.visibility = View.GONE
        }

    }

    get() {
        // Getter rebuilds the code from the widgets: a hidden icon reads as "1", error text equal
        // to text_car_error as "3", and any other state with the icon visible as "0".
        return if(mBinding.imgSd.visibility == View.VISIBLE) {

            //sd卡状态 0-正常 1-未插入 2-已满 3-异常
            if(mBinding.sdErrorText.visibility == View.VISIBLE && mBinding.sdErrorText.text == getText(R.string.text_car_error)){
                "3"
            } else {
                "0"
            }
        } else {
            "1"
        }
    }

    /**
     * full selects which widget shows the level: the percentage view or the image's drawable
     * level. Each is made visible only from INVISIBLE, so one that is GONE stays GONE.
     */
    override fun setBatteryLevel(full: Boolean, level: Int) {

        Log.d(TAG, "BatteryLevel  isFull =${full}  Level=${level}")

        if (full) {
            if(mBinding.batteryPercentage.visibility  == View.INVISIBLE) mBinding.batteryPercentage.visibility  = View.VISIBLE
            mBinding.batteryPercentage.setBatteryLevel(level)
        } else {
            if (mBinding.imgBattery.visibility == View.INVISIBLE) mBinding.imgBattery.visibility = View.VISIBLE
            mBinding.imgBattery.setImageLevel(level)
        }

    }

    override fun yesToAlb() {
        //前往相册
        val intent = Intent(this,SkipTransferAtv::class.java)
        // The album route; yesToSet takes the settings route.
        intent.putExtra(SkipTransferAtv.START_KEY, SkipTransferAtv.START_TYPE_ALBUM)
        startActivity(intent)
    }

    /**
     * Both routes start SkipTransferAtv and differ only in the value stored under START_KEY.
     */
    override fun yesToSet() {
        //前往设置
        val intent = Intent(this,SkipTransferAtv::class.java)
        intent.putExtra(SkipTransferAtv.START_KEY, SkipTransferAtv.START_TYPE_SETTINGS)
        startActivity(intent)
    }

    /**
     * Shows the message centred on screen for the long duration. For R.string.jadhasjkdgayhsjd it
     * also stops recTimer if running and hides recTime, which lets loadingRing and iconEnable
     * treat the screen as not recording.
     */
    override fun toast(id: Int) {

        val screenHeight = windowManager.defaultDisplay.height

        val toast = Toast.makeText(
            this@CamConQZAtv,
            id,
            Toast.LENGTH_LONG
        )

        // 设置Toast显示的位置
        toast.setGravity(
            Gravity.CENTER,
            0,
            0
        );
        toast.show()

        if(id == R.string.jadhasjkdgayhsjd){
            if(mViewModel.recTimer.isStarting) mViewModel.recTimer.stop()
            setRecIsVisable(false)
        }
    }

    /**
     * picTime is shown only while work is true; its colour follows viewFullScreen's selected
     * state, white in full screen and unplay otherwise, and setFullScreen sets the same colours
     * again on rotation.
     */
    override fun setCamTimePic(text: String, work: Boolean) {
        Log.d(TAG, "ksdjgfusjkdfg $text $work")

        mBinding.picTime.visibility = if(work) View.VISIBLE else View.GONE

        if (mBinding.viewFullScreen.isSelected) {
            mBinding.picTime.setTextColor(
                ContextCompat.getColor(
                    this@CamConQZAtv,
                    R.color.white
                )
            )
        } else {
            mBinding.picTime.setTextColor(
                ContextCompat.getColor(
                    this@CamConQZAtv,
                    R.color.unplay
                )
            )
        }

        mBinding.picTime.text = text.toString()
    }

    override fun picTimeVisable() = (mBinding.picTime.visibility == View.VISIBLE)

    /**
     * Touches only the two action buttons, unlike iconEnable; setFullScreen uses it to keep the
     * action enabled in MODE5_PHOTO_AUTO.
     */
    override fun setEnableAction(work: Boolean) {
        mBinding.viewAction.isEnabled  = work
        mBinding.fullAction.isEnabled  = work
    }

    /**
     * recTime visibility doubles as the recording flag that loadingRing, iconEnable and
     * setFullScreen's delayed check read.
     */
    override fun setRecIsVisable(b: Boolean) {
        Log.d(TAG,"yigttyuwgtsafgdayu setRecIsVisable ${b}")
        mBinding.recTime.visibility = if(b) View.VISIBLE else View.GONE
    }

    /**
     * Stops recTimer if it is running, then shows the time formatted by millisecondToTime. If the
     * current mode is one of the four video modes it replays a successful ActionVideoStart through
     * onRecordState, so the screen switches to its recording layout.
     */
    override fun setRecTime(time: Int) {
        Log.d(TAG,"yigttyuwgtsafgdayu setRecTime ${time}")
        if(mBinding.recTime.visibility != View.VISIBLE) mBinding.recTime.visibility = View.VISIBLE
        if(mViewModel.recTimer.isStarting) mViewModel.recTimer.stop()
        val timeStr = millisecondToTime(time)
        Log.d(TAG, "sdytfrs6dufgyufgsu $time $timeStr")
        mBinding.recTime.text = timeStr

        val curModel = mViewModel.modeCurr

        if(curModel == CameraMode.MODE0_VIDEO || curModel == CameraMode.MODE1_VIDEO_SLOW || curModel == CameraMode.MODE2_VIDEO_LOOP || curModel == CameraMode.MODE3_VIDEO_TIMELAPSE){
            val result = CameraResult(CameraAction.ActionVideoStart, true, curModel)
            onRecordState(result)
        }
    }

    /**
     * Shows a blocking error dialog: title, divider and the normal confirm and cancel buttons are
     * hidden, only the single error button remains, and outside taps do not close it. Confirming
     * dismisses it and calls finishAffinity, which finishes this activity and those below it in
     * the task with the same affinity.
     */
    override fun showDiaCloseApp() {

        val dialogLayout = layoutInflater.inflate(R.layout.dialog_custom_file_file, null, false)
        val diy = AlertDialog.Builder(this@CamConQZAtv).setView(dialogLayout).create()
        diy.setCanceledOnTouchOutside(false)
        diy.show()

        dialogLayout.findViewById<View>(R.id.viewLine).visibility = View.GONE
        dialogLayout.findViewById<View>(R.id.viewActionConfirm).visibility = View.GONE
        dialogLayout.findViewById<View>(R.id.viewActionCancel).visibility = View.GONE
        dialogLayout.findViewById<View>(R.id.viewDialogTitle).visibility = View.GONE

        dialogLayout.findViewById<TextView>(R.id.viewDialogMsg).setText(R.string.app_error)
        dialogLayout.findViewById<View>(R.id.viewPlayerrorConfirm).visibility = View.VISIBLE
        dialogLayout.findViewById<MaterialButton>(R.id.viewPlayerrorConfirm).setOnClickListener {
            diy.dismiss()
            finishAffinity()
        }

    }

    /**
     * Disables and greys, or restores, all eight mode rows and the two selector toggles together.
     * Each view is touched only when its enabled state differs, so a view that already matches
     * keeps whatever alpha it has.
     */
    fun setModeIconEnable(enable: Boolean) {
        /*切换图标透明度并禁用图标*/
        // 重置 mode0_ly
        mode0_ly.let {
            if (it.isEnabled != enable) {
                it.isEnabled = enable
                it.alpha = if (enable) 1f else 0.5f
            }
        }

        // 重置 mode1_ly
        mode1_ly.let {
            if (it.isEnabled != enable) {
                it.isEnabled = enable
                it.alpha = if (enable) 1f else 0.5f
            }
        }

        // 重置 mode2_ly
        mode2_ly.let {
            if (it.isEnabled != enable) {
                it.isEnabled = enable
                it.alpha = if (enable) 1f else 0.5f
            }
        }

        // 重置 mode3_ly
        mode3_ly.let {
            if (it.isEnabled != enable) {
                it.isEnabled = enable
                it.alpha = if (enable) 1f else 0.5f
            }
        }

        // 重置 mode4_ly
        mode4_ly.let {
            if (it.isEnabled != enable) {
                it.isEnabled = enable
                it.alpha = if (enable) 1f else 0.5f
            }
        }

        // 重置 mode5_ly
        mode5_ly.let {
            if (it.isEnabled != enable) {
                it.isEnabled = enable
                it.alpha = if (enable) 1f else 0.5f
            }
        }

        // 重置 mode6_ly
        mode6_ly.let {
            if (it.isEnabled != enable) {
                it.isEnabled = enable
                it.alpha = if (enable) 1f else 0.5f
            }
        }

        // 重置 mode7_ly
        mode7_ly.let {
            if (it.isEnabled != enable) {
                it.isEnabled = enable
                it.alpha = if (enable) 1f else 0.5f
            }
        }

        // 重置 viewSelectVideo
        mBinding.viewSelectVideo.let {
            if (it.isEnabled != enable) {
                it.isEnabled = enable
                it.alpha = if (enable) 1f else 0.5f
            }
        }

        // 重置 viewSelectPhoto
        mBinding.viewSelectPhoto.let {
            if (it.isEnabled != enable ) {
                it.isEnabled = enable
                it.alpha = if (enable) 1f else 0.5f
            }
        }

    }

    /*录像状态事件回调*/
    override fun onRecordState(result: CameraResult) {
        // Failed results change nothing, so the buttons stay as they were before the attempt.
        if (!result.success) {
            return
        }

        Log.d(TAG, "====onShutterCallback:${result.action}")
        when (result.action) {
            //开始录像
            CameraAction.ActionVideoStart -> {

                Log.d(TAG, "yigttyuwgtsafgdayu 开始录像")
                // Entering recording: recTime shows, white on the full-screen layout and black
                // otherwise, and both action buttons switch to stop_rec_stop with matching tags,
                // which setFullScreen later reads to keep recTime visible across a rotation.
                mBinding.recTime.visibility = View.VISIBLE
                if (mBinding.viewFullScreen.isSelected) {
                    mBinding.recTime.setTextColor(ContextCompat.getColor(this@CamConQZAtv, R.color.white))
                } else {
                    mBinding.recTime.setTextColor(ContextCompat.getColor(this@CamConQZAtv, R.color.black))
                }

                mBinding.viewAction.setImageResource(R.mipmap.stop_rec_stop)
                mBinding.viewAction.tag = R.mipmap.stop_rec_stop

                mBinding.fullAction.setImageResource(R.mipmap.stop_rec_stop)
                mBinding.fullAction.tag = R.mipmap.stop_rec_stop

                // Everything that could leave or reconfigure the session is disabled and greyed,
                // and the album and settings buttons are also hidden.
                if(mBinding.viewCamFile.isEnabled){
                    mBinding.viewCamFile.isEnabled = false
                    mBinding.viewCamFile.alpha = 0.5f
                }

                if (mBinding.viewSett.isEnabled) {
                    mBinding.viewSett.isEnabled = false
                    mBinding.viewSett.alpha = 0.5f
                }

                if (mBinding.fullViewSett.isEnabled) {
                    mBinding.fullViewSett.isEnabled = false
                    mBinding.fullViewSett.alpha = 0.5f
                }

                // 隐藏控件
                mBinding.viewCamFile.visibility = View.GONE
                mBinding.viewSett.visibility = View.GONE
                mBinding.fullViewSett.visibility = View.GONE

                setModeIconEnable(false)

                if(mBinding.viewMainBack.isEnabled){
                    mBinding.viewMainBack.isEnabled = false
                    mBinding.viewMainBack.alpha = 0.5f
                }

                if(mBinding.viewSelectVideo.isEnabled){
                    mBinding.viewSelectVideo.isEnabled = false
                    mBinding.viewSelectVideo.alpha = 0.5f
                }

                if(mBinding.viewSelectPhoto.isEnabled){
                    mBinding.viewSelectPhoto.isEnabled = false
                    mBinding.viewSelectPhoto.alpha = 0.5f
                }
            }

            //停止录像
            CameraAction.ActionVideoStop -> {

                Log.d(TAG, "yigttyuwgtsafgdayu 停止录像")

                // Stopping reverses the start branch: recTime hides, the action buttons and their
                // tags go back to rcd_stop_ac, and the locked controls are re-enabled.
                mBinding.recTime.visibility = View.GONE

                mBinding.viewAction.setImageResource(R.mipmap.rcd_stop_ac)
                mBinding.viewAction.tag = R.mipmap.rcd_stop_ac

                mBinding.fullAction.setImageResource(R.mipmap.rcd_stop_ac)
                mBinding.fullAction.tag = R.mipmap.rcd_stop_ac

                if(!mBinding.viewCamFile.isEnabled){
                    mBinding.viewCamFile.isEnabled = true
                    mBinding.viewCamFile.alpha = 1f
                }

                if (!mBinding.viewSett.isEnabled) {
                    mBinding.viewSett.isEnabled = true
                    mBinding.viewSett.alpha = 1f
                }

                mBinding.viewCamFile.visibility = View.VISIBLE

                if (!mBinding.fullViewSett.isEnabled) {
                    mBinding.fullViewSett.isEnabled = true
                    mBinding.fullViewSett.alpha = 1f
                }

                setModeIconEnable(true)

                if(!mBinding.viewMainBack.isEnabled){
                    mBinding.viewMainBack.isEnabled = true
                    mBinding.viewMainBack.alpha = 1f
                }

                if(!mBinding.viewSelectVideo.isEnabled){
                    mBinding.viewSelectVideo.isEnabled = true
                    mBinding.viewSelectVideo.alpha = 1f
                }

                if(!mBinding.viewSelectPhoto.isEnabled){
                    mBinding.viewSelectPhoto.isEnabled = true
                    mBinding.viewSelectPhoto.alpha = 1f
                }

                // Only the settings copy for the current layout becomes visible again.
                if (mBinding.viewFullScreen.isSelected) {
                    mBinding.fullViewSett.visibility = View.VISIBLE
                } else {
                    mBinding.viewSett.visibility = View.VISIBLE
                }

            }
            else -> {}
        }

    }

    /**
     * Sets the photo/video selector directly without starting any mode switch.
     */
    override fun changRecOrPho(rec: Boolean) {
        mBinding.viewSelectVideo.isSelected = rec
        mBinding.viewSelectPhoto.isSelected = !rec
    }

    /**
     * Marks one mode as current: stores it in modeCurr, resets all eight icons to their black
     * drawables, then turns the one matching id blue. Each tag holds the same drawable id as its
     * image, which is what the mode-row click guards compare. An id matching none of the eight
     * leaves every icon black.
     */
    override fun changTagAllMode(id: Int, mode: CameraMode) {

        mViewModel.modeCurr = mode
        /*变换图标防止同时出现两个选中状态*/
        mode0_rec.setImageResource(R.mipmap.mode0_rec_black_sds)
        mode0_rec.tag = R.mipmap.mode0_rec_black_sds

        mode1_slow_rec.setImageResource(R.mipmap.mode1_slow_rec_black_aasd)
        mode1_slow_rec.tag = R.mipmap.mode1_slow_rec_black_aasd

        mode2_loop_rec.setImageResource(R.mipmap.mode2_loop_rec_black_aasd)
        mode2_loop_rec.tag = R.mipmap.mode2_loop_rec_black_aasd

        mode3_timelapse_rec.setImageResource(R.mipmap.mode3_timelapse_rec_black_rdf)
        mode3_timelapse_rec.tag = R.mipmap.mode3_timelapse_rec_black_rdf

        mode4_pic.setImageResource(R.mipmap.mode4_pic_black_huad)
        mode4_pic.tag = R.mipmap.mode4_pic_black_huad

        mode5_auto_pic.setImageResource(R.mipmap.mode5_auto_pic_black_shuf)
        mode5_auto_pic.tag = R.mipmap.mode5_auto_pic_black_shuf

        mode6_continuous_pic.setImageResource(R.mipmap.mode6_continuous_pic_black_eguie)
        mode6_continuous_pic.tag = R.mipmap.mode6_continuous_pic_black_eguie

        mode7_time_pic.setImageResource(R.mipmap.mode7_time_pic_black)
        mode7_time_pic.tag = R.mipmap.mode7_time_pic_black

        when (id) {
            R.id.mode0_rec -> {
                /*录像*/
                mode0_rec.setImageResource(R.mipmap.mode0_rec_blue_dhf)
                mode0_rec.tag = R.mipmap.mode0_rec_blue_dhf
            }

            R.id.mode1_slow_rec -> {
                /*慢动作录像*/
                mode1_slow_rec.setImageResource(R.mipmap.mode1_slow_rec_blue_rsdsd)
                mode1_slow_rec.tag = R.mipmap.mode1_slow_rec_blue_rsdsd
            }

            R.id.mode2_loop_rec -> {
                /*循环录像*/
                mode2_loop_rec.setImageResource(R.mipmap.mode2_loop_rec_blue_fgx)
                mode2_loop_rec.tag = R.mipmap.mode2_loop_rec_blue_fgx
            }

            R.id.mode3_timelapse_rec -> {
                /*延时摄影*/
                mode3_timelapse_rec.setImageResource(R.mipmap.mode3_timelapse_rec_blue_ugiea)
                mode3_timelapse_rec.tag = R.mipmap.mode3_timelapse_rec_blue_ugiea
            }

            R.id.mode4_pic -> {
                mode4_pic.setImageResource(R.mipmap.mode4_pic_blue_sej)
                mode4_pic.tag = R.mipmap.mode4_pic_blue_sej
            }

            R.id.mode5_auto_pic -> {
                mode5_auto_pic.setImageResource(R.mipmap.mode5_auto_pic_blue_seih)
                mode5_auto_pic.tag = R.mipmap.mode5_auto_pic_blue_seih
            }

            R.id.mode6_continuous_pic -> {
                mode6_continuous_pic.setImageResource(R.mipmap.mode6_continuous_pic_blue_drd)
                mode6_continuous_pic.tag = R.mipmap.mode6_continuous_pic_blue_drd
            }

            R.id.mode7_time_pic -> {
                mode7_time_pic.setImageResource(R.mipmap.mode7_time_pic_blue)
                mode7_time_pic.tag = R.mipmap.mode7_time_pic_blue
            }
        }

        // The mode's group picks the action icon and its tag: rcd_stop_ac for the four video
        // modes, start_pic_start for the four photo modes.
        if(mode == CameraMode.MODE0_VIDEO ||
            mode == CameraMode.MODE1_VIDEO_SLOW ||
            mode == CameraMode.MODE2_VIDEO_LOOP ||
            mode == CameraMode.MODE3_VIDEO_TIMELAPSE){
            //录像模式下切换动作按钮图标

            mBinding.viewAction.setImageResource(R.mipmap.rcd_stop_ac)
            mBinding.viewAction.tag = R.mipmap.rcd_stop_ac

            mBinding.fullAction.setImageResource(R.mipmap.rcd_stop_ac)
            mBinding.fullAction.tag = R.mipmap.rcd_stop_ac

            /*录像模式下*/
            modeVideoIsvisible(true)
        }

        else if(mode == CameraMode.MODE4_PHOTO ||
            mode == CameraMode.MODE5_PHOTO_AUTO ||
            mode == CameraMode.MODE6_PHOTO_BLURT ||
            mode == CameraMode.MODE7_PHOTO_TIMER){

            mBinding.viewAction.setImageResource(R.mipmap.start_pic_start)
            mBinding.viewAction.tag = R.mipmap.start_pic_start

            mBinding.fullAction.setImageResource(R.mipmap.start_pic_start)
            mBinding.fullAction.tag = R.mipmap.start_pic_start
            /*拍照模式下*/
            modeVideoIsvisible(false)
        }

    }

    /**
     * Records which mode bar belongs to the portrait layout; in landscape the call returns early,
     * so the flags keep their values from portrait.
     */
    fun modeVideoIsvisible(b:Boolean) {
        if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return
        }
        videoLyShow = b
        photoLyShow = !b
    }

    /**
     * 更新SD卡空间
     */
    override fun updateSdSpace(space: Pair<Double, Double>) {
        // Values below 1024 are printed as MB, larger ones divided by 1024 as GB: 512.0 gives
        // "512.0 MB" and 30720.0 gives "30.0 GB". The label shows second/first, so (30720.0,
        // 512.0) reads "512.0 MB/30.0 GB". A first value of 0.0 leaves the label's visibility as
        // it was.
        Log.d(TAG,"updateSdSpace $space")

        val percent0 = space.first
        val percent0Str = if(percent0 < 1024){
            "%.1f MB".format(percent0)
        } else {
            "%.1f GB".format(percent0/1024)
        }

        val percent = space.second
        val percentStr = if(percent < 1024){
            "%.1f MB".format(percent)
        } else {
            "%.1f GB".format(percent/1024)
        }

        if(space.first != 0.0) mBinding.sdSpace.visibility = View.VISIBLE
        mBinding.sdSpace.text = "${percentStr}/${percent0Str}"

    }

    /**
     * Called in place of recreation when the activity handles orientation changes itself;
     * landscape means full screen, while portrait and undefined orientations mean the normal
     * layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 横屏时切换为全屏
        val isLan = when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                true
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                false
            }
            else -> {
                false
            }
        }
        setFullScreen(isLan)
    }

    /*切换全屏与非全屏布局*/
    private fun setFullScreen(full: Boolean) {

        // viewFullScreen's selected state is set first because iconEnable and setCamTimePic read
        // it to pick the layout copy and text colours.
        mBinding.viewFullScreen.isSelected = full
        Log.d(TAG, "setFullScreen $full")

        // control_ly is the container whose constraints are replaced wholesale by the
        // ConstraintSet from the landscape or portrait layout file.
        val controlLy = this.findViewById<ConstraintLayout>(R.id.control_ly)
        if (full) {
            // 设置全屏标志
            window.attributes = window.attributes.apply {
                // Full screen uses FLAG_FULLSCREEN, FLAG_LAYOUT_NO_LIMITS and immersive hidden
                // navigation; the portrait branch clears each of these again.
                flags = flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

            // 沉浸模式并隐藏导航栏
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    )

            val set = ConstraintSet()
            // Cloning from a layout resource copies its constraints; applyTo then replaces the
            // constraints of views with matching ids inside controlLy.
            set.clone(CamConQZAtv@this, R.layout.activity_con_qz_atv_land)
            set.applyTo(controlLy)

            mBinding.resolution.setTextColor(
                ContextCompat.getColor(
                    CamConQZAtv@ this,
                    R.color.white
                )
            )
            mBinding.picTime.setTextColor(
                ContextCompat.getColor(
                    CamConQZAtv@ this,
                    R.color.white
                )
            )
        } else {

            window.attributes =
                window.attributes.apply { flags = flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv() }
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

            // 恢复状态栏显示
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE

            val set = ConstraintSet()
            set.clone(CamConQZAtv@ this, R.layout.activity_cam_con_atv)
            mBinding.viewCamFile.setImageResource(R.mipmap.cam_alb)
            set.applyTo(controlLy)

            mBinding.resolution.setTextColor(
                ContextCompat.getColor(
                    CamConQZAtv@ this,
                    R.color.white
                )
            )
            mBinding.picTime.setTextColor(
                ContextCompat.getColor(
                    CamConQZAtv@ this,
                    R.color.unplay
                )
            )

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and getColor(int) exist only from API 23, hence
                // the version check.
                window.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.setTitleColor(getColor(R.color.black))
            }

            mViewModel.updateSdState()
            modeVideoIsvisible(videoLyShow)
        }
        mBinding.viewFullScreen.visibility = if (full) View.GONE else View.VISIBLE

        // Recording is inferred from either action button's tag holding stop_rec_stop, set by
        // onRecordState; this keeps recTime visible across a rotation.
        mBinding.recTime.visibility = if(mBinding.viewAction.tag==R.mipmap.stop_rec_stop || mBinding.fullAction.tag==R.mipmap.stop_rec_stop) View.VISIBLE else View.GONE

        if(mBinding.recTime.visibility == View.VISIBLE) {
            if(full){
                mBinding.recTime.setTextColor(
                    ContextCompat.getColor(
                        this@CamConQZAtv,
                        R.color.white
                    )
                )
            } else {
                mBinding.recTime.setTextColor(
                    ContextCompat.getColor(
                        this@CamConQZAtv,
                        R.color.black
                    )
                )
            }
        }

        mBinding.viewSett.visibility = if(full) View.GONE else View.VISIBLE

        mBinding.viewAction.visibility = if (full) View.GONE else View.VISIBLE

        if (full){

            // In full screen the play area's ratio follows the current mode group, 16:9 for video
            // modes and 4:3 for photo modes; cloning controlLy starts from the constraints applied
            // just above.
            controlLy.setBackgroundColor(resources.getColor(R.color.black))

            val set = ConstraintSet()
            set.clone(controlLy)

            if (mViewModel.modeCurr == CameraMode.MODE0_VIDEO ||
                mViewModel.modeCurr == CameraMode.MODE1_VIDEO_SLOW ||
                mViewModel.modeCurr == CameraMode.MODE2_VIDEO_LOOP ||
                mViewModel.modeCurr == CameraMode.MODE3_VIDEO_TIMELAPSE) {
                set.setDimensionRatio(R.id.play_ly, "w,16:9")
            }

            if (mViewModel.modeCurr == CameraMode.MODE4_PHOTO ||
                mViewModel.modeCurr == CameraMode.MODE5_PHOTO_AUTO ||
                mViewModel.modeCurr == CameraMode.MODE6_PHOTO_BLURT ||
                mViewModel.modeCurr == CameraMode.MODE7_PHOTO_TIMER) {
                set.setDimensionRatio(R.id.play_ly, "w,4:3")
            }

            set.applyTo(controlLy)

        }
        else
        {
            controlLy.setBackgroundColor(resources.getColor(R.color.white))

            val set = ConstraintSet()
            set.clone(mBinding.playLy)

            val curModel = mViewModel.modeCurr

            set.applyTo(mBinding.playLy)

            // In portrait, recTime is anchored just below playLy instead of to a bottom edge.
            val layoutParams = mBinding.recTime.layoutParams as ConstraintLayout.LayoutParams

            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            layoutParams.topToBottom = mBinding.playLy.id

            mBinding.recTime.layoutParams = layoutParams

            // 60 dp converted to pixels, e.g. 157 px at density 2.625, since dpToPx truncates
            // 157.5.
            mBinding.modeLyPhoto.setMarginTop(60)
        }

        // ifFull=true keeps iconEnable from overriding the settings visibility chosen above;
        // fullViewSett's enabled state stands for the current lock state.
        iconEnable(mBinding.fullViewSett.isEnabled, mViewModel.modeCurr,true)

        // 300 ms later the settings buttons are hidden again if recording or a photo timer is
        // showing, overriding the visibility set earlier in this method.
        Handler().postDelayed({
            if(mBinding.viewAction.tag == R.mipmap.stop_rec_stop || mBinding.picTime.visibility == View.VISIBLE ){
                mBinding.viewSett.visibility = View.GONE
                mBinding.fullViewSett.visibility = View.GONE
            }
        }, 300)

        // MODE5_PHOTO_AUTO keeps its action buttons enabled after the lock reapplied by
        // iconEnable.
        if(mViewModel.modeCurr == CameraMode.MODE5_PHOTO_AUTO) setEnableAction(true)

        // Reapplies the cached video size to the new orientation; with no size yet (0×0) nothing
        // changes.
        updatePlayerRatio(videoWidth to videoHeight)
    }

    /**
     * Sets the top margin in dp; a view whose params are not MarginLayoutParams is left unchanged.
     */
    fun View.setMarginTop(topMarginDp: Int) {
        val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin = topMarginDp.dpToPx(context)
        layoutParams = params
    }

    // dp转px扩展
    fun Int.dpToPx(context: Context): Int {
        // Converts with the display density and truncates toward zero.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

    /**
     * Only QZCs shows the PTZ row; for other cases the call just logs.
     */
    override fun updatePtzSupport(supported: Boolean) {
        Log.d(TAG, "updatePtzSupport: 云台支持状态=$supported")
        if (CSManager.activeCase is QZCs) {
            mBinding.llCcParent.visibility = if (supported) View.VISIBLE else View.GONE
        }
    }

    /**
     * Protection on (z true) shows ptzProtectCard, stops any held repetition and disables the
     * three buttons so their touch listeners stop firing. When protection turns off while the card
     * was visible, cvResetTips shows for one second. Each button's enabled state and alpha change
     * only when they differ from the target.
     */
    override fun updatePtzProtect(z: Boolean) {
        Log.d(TAG, "updatePtzProtect: 云台保护状态=$z")
        if (CSManager.activeCase is QZCs) {
            if (!z && mBinding.ptzProtectCard.visibility == View.VISIBLE) {
                mBinding.cvResetTips.visibility = View.VISIBLE
                // Uses the main looper explicitly, so the hide runs on the UI thread whichever
                // thread calls this.
                Handler(Looper.getMainLooper()).postDelayed({
                    mBinding.cvResetTips.visibility = View.GONE
                }, 1000)
            }
            mBinding.ptzProtectCard.visibility = if (z) View.VISIBLE else View.GONE
            if (z) {
                stopPtzRepeat()
            }
            if (mBinding.ivCcFlip.isEnabled != !z) {
                mBinding.ivCcFlip.isEnabled = !z
                mBinding.ivCcFlip.alpha = if (!z) 1.0f else 0.5f
            }
            if (mBinding.ivCcLeft.isEnabled != !z) {
                mBinding.ivCcLeft.isEnabled = !z
                mBinding.ivCcLeft.alpha = if (!z) 1.0f else 0.5f
            }
            if (mBinding.ivCcRight.isEnabled != !z) {
                mBinding.ivCcRight.isEnabled = !z
                mBinding.ivCcRight.alpha = if (!z) 1.0f else 0.5f
            }
        }
    }

    /**
     * Stops the self-reposting PTZ runnable first; otherwise the handler would keep sending
     * commands after the activity is destroyed.
     */
    override fun onDestroy() {
        stopPtzRepeat()
        super.onDestroy()
    }
}
