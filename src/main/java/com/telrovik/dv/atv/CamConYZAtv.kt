/*
 * Runs the camera control screen: it shows the live player, lets the user pick one of eight
 * capture modes, switches between photo and video tabs, starts and stops capture, and pinch-zooms
 * the device. It is also the view model's EventListener, so the view model drives the UI through
 * the overridden callbacks while the click handlers call back into the view model. Two pieces of
 * state are shared across methods. The tags on the mode icons and action buttons record which
 * drawable is showing, and they are read back to tell the current mode and whether recording is
 * running. mViewModel.modeCurr picks the player aspect ratio. Rotation goes through
 * onConfigurationChanged and setFullScreen, which swap the constraint sets between the portrait
 * and landscape layouts.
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
import android.util.TypedValue
import android.view.Gravity
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.button.MaterialButton
import com.telrovik.MstCS.MSCs
import com.telrovik.YzCS.YZCs
import com.telrovik.dv.R
import com.telrovik.dv.databinding.ActivityCamConYzAtvBinding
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
import kotlinx.coroutines.launch

/**
 * The overrides below are the CamConAtvVmd.EventListener callbacks; initView registers this
 * activity through mViewModel.initListener(this).
 */
class CamConYZAtv : BaseActivity<CamConAtvVmd, ActivityCamConYzAtvBinding>(),
    CamConAtvVmd.EventListener {

    /**
     * Created in initView and fed every touch that reaches playLy.
     */
    private lateinit var scaleGestureDetector: ScaleGestureDetector
    /**
     * Running product of the pinch ratios, clamped to 0.1–10 after each step and kept between
     * gestures; zoom commands themselves depend only on the direction of each event.
     */
    private var scaleFactor = 1.0f
    /**
     * Each *_ly row is the clickable area for one of the eight CameraMode values, and its paired
     * ImageView shows the icon. That icon's tag holds the drawable id last set by changTagAllMode.
     * All sixteen are looked up in initView, so touching them earlier throws
     * UninitializedPropertyAccessException.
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
     * Throttle gate for zoom(): cleared when a zoom command is sent and set again 50 ms later, so
     * pinch events inside that window send nothing.
     */
    var zoomTag = true
    var zoomRecTip = true
    /**
     * Written only by modeVideoIsvisible, in portrait, where the two are always opposite;
     * setFullScreen(false) feeds videoLyShow back in.
     */
    var photoLyShow = false
    var videoLyShow = false
    var screenWidth = 0

    override fun initViewBind(): ActivityCamConYzAtvBinding {
        // Nothing in this class clears this flag, so the screen stays on for the activity's whole
        // lifetime.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return ActivityCamConYzAtvBinding.inflate(layoutInflater)
    }


    override fun initView(savedInstanceState: Bundle?) {
        // The mode views sit inside the included modeLyCombined layout, so they are found by id
        // under that view.
        mode0_ly = mBinding.modeLyCombined.findViewById<LinearLayout>(R.id.mode0_ly)
        mode1_ly = mBinding.modeLyCombined.findViewById<LinearLayout>(R.id.mode1_ly)
        mode2_ly = mBinding.modeLyCombined.findViewById<LinearLayout>(R.id.mode2_ly)
        mode3_ly = mBinding.modeLyCombined.findViewById<LinearLayout>(R.id.mode3_ly)
        mode4_ly = mBinding.modeLyCombined.findViewById<LinearLayout>(R.id.mode4_ly)
        mode5_ly = mBinding.modeLyCombined.findViewById<LinearLayout>(R.id.mode5_ly)
        mode6_ly = mBinding.modeLyCombined.findViewById<LinearLayout>(R.id.mode6_ly)
        mode7_ly = mBinding.modeLyCombined.findViewById<LinearLayout>(R.id.mode7_ly)

        mode0_rec = mBinding.modeLyCombined.findViewById<ImageView>(R.id.mode0_rec)
        mode1_slow_rec = mBinding.modeLyCombined.findViewById<ImageView>(R.id.mode1_slow_rec)
        mode2_loop_rec = mBinding.modeLyCombined.findViewById<ImageView>(R.id.mode2_loop_rec)
        mode3_timelapse_rec =
            mBinding.modeLyCombined.findViewById<ImageView>(R.id.mode3_timelapse_rec)
        mode4_pic = mBinding.modeLyCombined.findViewById<ImageView>(R.id.mode4_pic)
        mode5_auto_pic = mBinding.modeLyCombined.findViewById<ImageView>(R.id.mode5_auto_pic)
        mode6_continuous_pic =
            mBinding.modeLyCombined.findViewById<ImageView>(R.id.mode6_continuous_pic)
        mode7_time_pic = mBinding.modeLyCombined.findViewById<ImageView>(R.id.mode7_time_pic)

        screenWidth = resources.displayMetrics.widthPixels

        // When Wi-Fi is lost, the screen finishes, shows a long centred toast and tells the view
        // model to stop camera events.
        MonitorWiFistatus.getInstance().addObserver(this, object :
            MonitorWiFistatus.OnWifiStatusChangeListener {
            override fun onWifiLost(visible: Boolean) {
                finish()
                toast(R.string.sbgadjhdasdjkab)
                mViewModel.camEventStop()
            }

            override fun onWifiConnected(visible: Boolean) {

            }

        })

        // The player container goes to the view model before this activity is registered as its
        // listener.
        mViewModel.setPlayer(mBinding.viewPlayerContainer)
        mViewModel.initListener(this)

        mBinding.viewMainBack.setOnClickListener {
            finish()
        }

        //全屏
        mBinding.viewFullScreen.setOnClickListener {
            it.unFastClick {
                // This only asks for landscape. The layout swap itself is done by
                // setFullScreen(true) from onConfigurationChanged when the new configuration
                // arrives.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }

        mBinding.mainLandBack.setOnClickListener {
            it.unFastClick {
                // USER hands orientation back to the user's preference; the portrait layout is
                // restored by setFullScreen(false) through onConfigurationChanged.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
            }
        }

        mBinding.viewCamFile.setOnClickListener {
            mViewModel.gotoCamAlb()
        }
        mBinding.viewSett.setOnClickListener {
            mViewModel.gotoCamSet()
        }

        mBinding.fullViewSett.setOnClickListener {
            mViewModel.gotoCamSet()
        }

        mBinding.viewSelectPhoto.setOnClickListener {
            // Tapping the tab that is already selected does nothing, so the switch below starts
            // only on a real change; after this return the following isSelected check is always
            // true.
            if (mBinding.viewSelectPhoto.isSelected) return@setOnClickListener
            mBinding.viewSelectPhoto.isSelected = true
            mBinding.viewSelectVideo.isSelected = false

            if (mBinding.viewSelectPhoto.isSelected) {
                //切换到拍照
                lifecycleScope.launch {
                    // Runs in lifecycleScope, so the switch is cancelled if the activity is
                    // destroyed partway through.
                    setPhotoModeAndRefresh()
                }
            }
        }

        mBinding.viewSelectVideo.setOnClickListener {
            // Mirror image of the photo tab: an early return when video is already selected, then
            // the two selections swap.
            if (mBinding.viewSelectVideo.isSelected) return@setOnClickListener
            mBinding.viewSelectVideo.isSelected = true
            mBinding.viewSelectPhoto.isSelected = false
            if (mBinding.viewSelectVideo.isSelected) {
                //切换到视频
                lifecycleScope.launch {
                    setVideoModeAndRefresh()
                }
            }
        }
        mBinding.viewAction.setOnClickListener {
            it.unFastClick {
                // The portrait action button and the landscape fullAction button each invoke their
                // own action object, built around this activity.
                CamConYZAtvInitView10Action(this)()
            }
        }

        mBinding.fullAction.setOnClickListener {
            it.unFastClick {
                CamConYZAtvInitView11Action(this)()
            }
        }


        /**
         * 八种模式的icon点击事件
         */
        mode0_ly.setOnClickListener {
            // The tag holds the drawable id that changTagAllMode last set. A null tag becomes 0,
            // which never equals a blue id, so the switch runs. When the icon already shows
            // mode0_rec_blue_dhf (the current mode), the tap is ignored.
            val tag = if (mode0_rec.tag == null) 0 else mode0_rec.tag as Int
            if (tag != R.mipmap.mode0_rec_blue_dhf) {
                lifecycleScope.launch {
                    CamConYZAtvInitView12Action(this@CamConYZAtv).invoke()
                }
            }
        }

        mode1_ly.setOnClickListener {
            // Same tag test as mode0: the blue drawable marks slow recording as the current mode,
            // and a tap on it is ignored.
            val tag = if (mode1_slow_rec.tag == null) 0 else mode1_slow_rec.tag as Int
            if (tag != R.mipmap.mode1_slow_rec_blue_rsdsd) {
                lifecycleScope.launch {
                    CamConYZAtvInitView13Action(this@CamConYZAtv).invoke()
                }
            }
        }

        mode2_ly.setOnClickListener {
            // Same tag test: loop recording switches only when its icon is not already blue.
            val tag = if (mode2_loop_rec.tag == null) 0 else mode2_loop_rec.tag as Int
            if (tag != R.mipmap.mode2_loop_rec_blue_fgx) {
                lifecycleScope.launch {
                    CamConYZAtvInitView14Action(this@CamConYZAtv).invoke()
                }
            }
        }

        mode3_ly.setOnClickListener {
            val tag =
                if (mode3_timelapse_rec.tag == null) 0 else mode3_timelapse_rec.tag as Int
            // Same tag test for timelapse recording.
            if (tag != R.mipmap.mode3_timelapse_rec_blue_ugiea) {
                lifecycleScope.launch {
                    CamConYZAtvInitView15Action(this@CamConYZAtv).invoke()
                }
            }
        }

        mode4_ly.setOnClickListener {
            val tag = if (mode4_pic.tag == null) 0 else mode4_pic.tag as Int
            // Same tag test for single photo; the switch is a suspend call launched in
            // lifecycleScope.
            if (tag != R.mipmap.mode4_pic_blue_sej) {
                lifecycleScope.launch {
                    switchToMode4Photo()
                }
            }
        }

        mode5_ly.setOnClickListener {
            val tag = if (mode5_auto_pic.tag == null) 0 else mode5_auto_pic.tag as Int
            // Same tag test for auto photo.
            if (tag != R.mipmap.mode5_auto_pic_blue_seih) {
                lifecycleScope.launch {
                    switchToMode5PhotoAuto()
                }
            }
        }

        mode6_ly.setOnClickListener {
            val tag =
                if (mode6_continuous_pic.tag == null) 0 else mode6_continuous_pic.tag as Int
            // Same tag test for continuous photo.
            if (tag != R.mipmap.mode6_continuous_pic_blue_drd) {
                lifecycleScope.launch {
                    switchToMode6PhotoBlurt()
                }
            }
        }

        mode7_ly.setOnClickListener {
            val tag = if (mode7_time_pic.tag == null) 0 else mode7_time_pic.tag as Int
            // Same tag test for timed photo.
            if (tag != R.mipmap.mode7_time_pic_blue) {
                lifecycleScope.launch {
                    switchToMode7PhotoTimer()
                }
            }
        }

        mBinding.viewCamFile.setImageResource(R.mipmap.cam_alb)
        // The zoom label is hidden for an MSCs case. zoom() acts only for a YZCs case.
        if (CSManager.activeCase is MSCs) {
            mBinding.zoomText.visibility = View.GONE
        }
        // 创建 ScaleGestureDetector
        scaleGestureDetector =
            ScaleGestureDetector(
                this,
                object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    override fun onScale(detector: ScaleGestureDetector): Boolean {
                        // The detector's scaleFactor is the span ratio since the last handled
                        // event, so multiplying accumulates it: for example 1.0 × 1.1 × 1.1 =
                        // 1.21.
                        scaleFactor *= detector.scaleFactor

                        // 限制缩放范围
                        scaleFactor = scaleFactor.coerceIn(0.1f, 10.0f)

                        // 处理缩放手势
                        if (detector.scaleFactor > 1f){

                            // Only the direction counts. Any ratio above 1 sends one zoom-in step,
                            // any ratio below 1 sends one zoom-out step, and exactly 1 sends
                            // nothing, whatever the size of the pinch.
                            zoom(true)

                        }else if(detector.scaleFactor < 1f){

                            zoom(false)

                        }

                        // Returning true marks the event as handled, so the detector measures the
                        // next ratio from this event and does not keep accumulating.
                        return true
                    }
                }
            )

        // 设置 playLy 的触摸事件
        mBinding.playLy.setOnTouchListener { _, event ->
            // 将触摸事件传递给 ScaleGestureDetector
            scaleGestureDetector.onTouchEvent(event)
            // Every touch on playLy is consumed here, so playLy's own onTouchEvent never runs.
            true
        }

    }

    override fun observeData() {
        super.observeData()

        // repeatOnLifecycle starts the collection on each STARTED and cancels it when the activity
        // drops below STARTED.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectSupportWorkMode()
            }
        }
    }

    /**
     * Sends one zoom step when the active case is YZCs and the gate is open. For example, with
     * pinch events at 0, 16, 32, 48 and 64 ms, only the events at 0 and 64 ms send a command.
     */
    fun zoom(b:Boolean) {

        if (CSManager.activeCase is YZCs && zoomTag) {

            mViewModel.zoomDV(b)

            zoomTag = false

            // Handler() binds to the looper of the calling thread; here that is the UI thread,
            // from the gesture callback.
            Handler().postDelayed(
                {
                    zoomTag = true
                },
                50
            )
        }
    }

    /**
     * Skipped while a photo is being taken or recTime is showing, so loading changes cannot
     * re-enable controls during a capture. Otherwise the file, settings, action and all mode and
     * tab controls are disabled while load is true.
     */
    override fun loadingRing(load: Boolean) {
        if (mViewModel.photoing||mBinding.recTime.isVisible)return
        mBinding.viewCamFile.isEnabled = !load
        mBinding.viewSett.isEnabled = !load
        mBinding.viewAction.isEnabled = !load
        setModeIconEnable(!load)
    }

    override fun refreshTimeRec(minute: Int, maxTime: Int, isFirst: Boolean) {
        // The first tick makes recTime visible, and each tick rewrites its text from the minute
        // value.
        if (!mBinding.recTime.isVisible){
            mBinding.recTime.isVisible = true
        }
        mBinding.recTime.text = formatTime(minute)
    }

    /**
     * Enables or disables the file, settings, tab, action, mode and back controls together. When
     * ifFull is true, the visibility of the settings icons is left alone.
     */
    override fun iconEnable(work: Boolean, mode: CameraMode, ifFull: Boolean) {
        mBinding.viewCamFile.isEnabled = work
        mBinding.viewSett.isEnabled = work
        mBinding.fullViewSett.isEnabled = work

        mBinding.viewCamFile.isVisible = work
        if (!ifFull) {
            // viewFullScreen.isSelected is the landscape flag set by setFullScreen, so only the
            // settings icon of the current layout is shown or hidden.
            if (!mBinding.viewFullScreen.isSelected) {
                mBinding.viewSett.isVisible = work
            } else {

                mBinding.fullViewSett.isVisible = work
            }
        }

        mBinding.viewSelectVideo.isEnabled = work
        mBinding.viewSelectPhoto.isEnabled = work
        // Disabled tabs are dimmed to half alpha, matching setModeIconEnable.
        mBinding.viewSelectVideo.alpha = if (work) 1f else 0.5f
        mBinding.viewSelectPhoto.alpha = if (work) 1f else 0.5f

        mBinding.viewAction.isEnabled = work
        mBinding.fullAction.isEnabled = work

        setModeIconEnable(work)

        mBinding.viewMainBack.isEnabled = work

        // Runs after everything else is disabled: while recTime shows a recording, both action
        // buttons stay enabled so the recording can still be stopped.
        if (mBinding.recTime.isVisible) {

            mBinding.viewAction.isEnabled = true
            mBinding.fullAction.isEnabled = true
        }
    }

    override fun setZoomText(zoom: String) {
        // For example, "2.0" is shown as "x2.0".
        mBinding.zoomText.text =  "x$zoom"
    }

    override fun setTimeInterval(interval: String) {
        mBinding.timeInterval.text = interval
    }


    override fun setTimeRec(resolutionText: String) {
        mBinding.resolution.text = resolutionText
    }

    /**
     * Sets up the mode highlight and tab from the device settings. For each of the eight modes
     * exactly one branch matches, highlights that icon through changTagAllMode (which also sets
     * modeCurr) and then selects the video or photo tab. Any other mode value leaves the UI
     * unchanged.
     */
    override suspend fun initCamState(workState: RecordSettings) {
        /**
         * 八个模式默认值
         */
        if (workState.mode == CameraMode.MODE0_VIDEO) {
            changTagAllMode(R.id.mode0_rec, CameraMode.MODE0_VIDEO)
        }
        if (workState.mode == CameraMode.MODE1_VIDEO_SLOW) {
            changTagAllMode(R.id.mode1_slow_rec, CameraMode.MODE1_VIDEO_SLOW)
        }
        if (workState.mode == CameraMode.MODE2_VIDEO_LOOP) {
            changTagAllMode(R.id.mode2_loop_rec, CameraMode.MODE2_VIDEO_LOOP)
        }
        if (workState.mode == CameraMode.MODE3_VIDEO_TIMELAPSE) {
            changTagAllMode(R.id.mode3_timelapse_rec, CameraMode.MODE3_VIDEO_TIMELAPSE)
        }
        if (workState.mode == CameraMode.MODE4_PHOTO) {
            changTagAllMode(R.id.mode4_pic, CameraMode.MODE4_PHOTO)
        }
        if (workState.mode == CameraMode.MODE5_PHOTO_AUTO) {
            changTagAllMode(R.id.mode5_auto_pic, CameraMode.MODE5_PHOTO_AUTO)
        }
        if (workState.mode == CameraMode.MODE6_PHOTO_BLURT) {
            changTagAllMode(R.id.mode6_continuous_pic, CameraMode.MODE6_PHOTO_BLURT)
        }
        if (workState.mode == CameraMode.MODE7_PHOTO_TIMER) {
            changTagAllMode(R.id.mode7_time_pic, CameraMode.MODE7_PHOTO_TIMER)
        }
        if (workState.mode == CameraMode.MODE0_VIDEO || workState.mode == CameraMode.MODE1_VIDEO_SLOW ||
            workState.mode == CameraMode.MODE2_VIDEO_LOOP || workState.mode == CameraMode.MODE3_VIDEO_TIMELAPSE
        ) {
            mBinding.viewSelectPhoto.isSelected = false
            mBinding.viewSelectVideo.isSelected = true
        }
        if (workState.mode == CameraMode.MODE4_PHOTO || workState.mode == CameraMode.MODE5_PHOTO_AUTO ||
            workState.mode == CameraMode.MODE6_PHOTO_BLURT|| workState.mode == CameraMode.MODE7_PHOTO_TIMER
        ) {
            mBinding.viewSelectPhoto.isSelected = true
            mBinding.viewSelectVideo.isSelected = false
        }
    }

    /**
     * Setter: "0", "2" and "3" show the SD icon and the space text. "2" and "3" also show the
     * error row, with the full or error text. Any other value hides all of them.
     */
    override var sdState: String
    set(state) {

        // SD 卡图标和空间在状态 "0"、"2"、"3" 时显示
        val sdShow = state == "0" || state == "2" || state == "3"
        mBinding.imgSd.visibility = if (sdShow) View.VISIBLE else View.GONE
        mBinding.sdSpace.visibility = if (sdShow) View.VISIBLE else View.GONE

        if (state == "2" || state == "3") {
            mBinding.sdErrorText.visibility = View.VISIBLE
            mBinding.sdError.visibility = View.VISIBLE
            if (state == "2") {
                mBinding.sdErrorText.setText(R.string.text_car_full)
            }
            if (state == "3") {
                mBinding.sdErrorText.setText(R.string.text_car_error)
            }
        } else {
            mBinding.sdErrorText.visibility = View.GONE
            mBinding.sdError.visibility = View.GONE
        }

    }

    get() {
        // Getter, rebuilt from the views: icon visible with the error text showing → "3"; icon
        // visible otherwise → "0", including after the state was set to "2"; icon hidden → "1".
        if (mBinding.imgSd.visibility == View.VISIBLE) {
            return if (mBinding.sdErrorText.visibility == View.VISIBLE && mBinding.sdErrorText.text == getText(R.string.text_car_error)) "3" else "0"

        }
        return "1"
    }

    /**
     * full picks the widget. When true, batteryPercentage receives the level. Otherwise
     * imgBattery's drawable level is set, so a level-list drawable picks the matching image. Each
     * widget is only revealed from INVISIBLE, and the other one is left as it is.
     */
    override fun setBatteryLevel(full: Boolean, level: Int) {

        if (full) {
            if (mBinding.batteryPercentage.visibility == View.INVISIBLE) {
                mBinding.batteryPercentage.visibility = View.VISIBLE
            }
            mBinding.batteryPercentage.setBatteryLevel(level)
        } else {
            if (mBinding.imgBattery.visibility == View.INVISIBLE) {
                mBinding.imgBattery.visibility = View.VISIBLE
            }
            mBinding.imgBattery.setImageLevel(level)

        }
    }

    override fun yesToAlb() {
        // The album and settings callbacks both open SkipTransferAtv and differ only in the
        // START_KEY extra.
        val intent = Intent(this, SkipTransferAtv::class.java)
        intent.putExtra(SkipTransferAtv.START_KEY, SkipTransferAtv.START_TYPE_ALBUM)
        startActivity(intent)
    }

    override fun yesToSet() {
        val intent = Intent(this, SkipTransferAtv::class.java)
        intent.putExtra(SkipTransferAtv.START_KEY, SkipTransferAtv.START_TYPE_SETTINGS)
        startActivity(intent)
    }


    override fun toast(id: Int) {
        // Long toast centred on screen.
        val toast = Toast.makeText(this, id, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        // For this one string id, the toast also stops a running recTimer and hides recTime,
        // ending the recording display.
        if (id == R.string.jadhasjkdgayhsjd) {

            if (mViewModel.recTimer.isStarting) {
                mViewModel.recTimer.stop()
            }
            setRecIsVisable(false)
        }
    }

    override fun setCamTimePic(text: String, work: Boolean) {
        mBinding.picTime.isVisible = work
        // White text on the black landscape background, the unplay colour in portrait.
        if (mBinding.viewFullScreen.isSelected) {
            mBinding.picTime.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            mBinding.picTime.setTextColor(ContextCompat.getColor(this, R.color.unplay))

        }
        mBinding.picTime.text = text
    }

    override fun picTimeVisable(): Boolean {
        return mBinding.picTime.isVisible
    }


    /**
     * Touches only the two action buttons, unlike iconEnable, which also changes every other
     * control.
     */
    override fun setEnableAction(work: Boolean) {
        mBinding.viewAction.isEnabled = work
        mBinding.fullAction.isEnabled = work
    }

    override fun setRecIsVisable(b: Boolean) {
        mBinding.recTime.isVisible = b
    }

    override fun setRecTime(time: Int) {
        if (!mBinding.recTime.isVisible) {
            mBinding.recTime.isVisible = true
        }
        // Any running local recTimer is stopped before the text is set from the device-supplied
        // millisecond value.
        if (mViewModel.recTimer.isStarting) {
            mViewModel.recTimer.stop()
        }
        val s = millisecondToTime(time)
        mBinding.recTime.text = s
        val currentMode = mViewModel.modeCurr
        // In a video mode this replays ActionVideoStart through onRecordState, putting the
        // controls into the recording state to match the time shown.
        if (currentMode == CameraMode.MODE0_VIDEO ||
            currentMode == CameraMode.MODE1_VIDEO_SLOW ||
            currentMode == CameraMode.MODE2_VIDEO_LOOP ||
            currentMode == CameraMode.MODE3_VIDEO_TIMELAPSE
        ) {
            onRecordState(CameraResult(CameraAction.ActionVideoStart, true, currentMode))
        }
    }

    override fun showDiaCloseApp() {
        // Reuses a file dialog layout: hides its title, divider, confirm and cancel views, and
        // shows the app error message with the single viewPlayerrorConfirm button.
        var rootView = layoutInflater.inflate(R.layout.dialog_custom_file_file, null, false)
        var dia = AlertDialog.Builder(this).setView(rootView).create()
        // Only outside touches are blocked; the dialog is still cancelable, so the back key can
        // dismiss it without closing the app.
        dia.setCanceledOnTouchOutside(false)
        dia.show()
        rootView.findViewById<View>(R.id.viewLine).isVisible = false
        rootView.findViewById<View>(R.id.viewActionConfirm).isVisible = false
        rootView.findViewById<View>(R.id.viewActionCancel).isVisible = false
        rootView.findViewById<View>(R.id.viewDialogTitle).isVisible = false
        rootView.findViewById<TextView>(R.id.viewDialogMsg).setText(R.string.app_error)
        rootView.findViewById<View>(R.id.viewPlayerrorConfirm).isVisible = true
        rootView.findViewById<MaterialButton>(R.id.viewPlayerrorConfirm).setOnClickListener {
            dia.dismiss()
            // finishAffinity finishes this activity and every activity below it in the task with
            // the same affinity.
            finishAffinity()
        }
    }


    /**
     * Enables or disables the eight mode rows and both tabs, dimming disabled ones to alpha 0.5.
     * Each view is touched only when its state differs, so repeated calls with the same value
     * change nothing.
     */
    fun setModeIconEnable(enable: Boolean) {
        if (mode0_ly.isEnabled != enable) {
            mode0_ly.isEnabled = enable
            mode0_ly.alpha = if (enable) 1f else 0.5f
        }
        if (mode1_ly.isEnabled != enable) {
            mode1_ly.isEnabled = enable
            mode1_ly.alpha = if (enable) 1f else 0.5f
        }
        if (mode2_ly.isEnabled != enable) {
            mode2_ly.isEnabled = enable
            mode2_ly.alpha = if (enable) 1f else 0.5f
        }
        if (mode3_ly.isEnabled != enable) {
            mode3_ly.isEnabled = enable
            mode3_ly.alpha = if (enable) 1f else 0.5f
        }
        if (mode4_ly.isEnabled != enable) {
            mode4_ly.isEnabled = enable
            mode4_ly.alpha = if (enable) 1f else 0.5f
        }
        if (mode5_ly.isEnabled != enable) {
            mode5_ly.isEnabled = enable
            mode5_ly.alpha = if (enable) 1f else 0.5f
        }
        if (mode6_ly.isEnabled != enable) {
            mode6_ly.isEnabled = enable
            mode6_ly.alpha = if (enable) 1f else 0.5f
        }
        if (mode7_ly.isEnabled != enable) {
            mode7_ly.isEnabled = enable
            mode7_ly.alpha = if (enable) 1f else 0.5f
        }
        if (mBinding.viewSelectVideo.isEnabled != enable) {
            mBinding.viewSelectVideo.isEnabled = enable
            mBinding.viewSelectVideo.alpha = if (enable) 1f else 0.5f
        }
        if (mBinding.viewSelectPhoto.isEnabled != enable) {
            mBinding.viewSelectPhoto.isEnabled = enable
            mBinding.viewSelectPhoto.alpha = if (enable) 1f else 0.5f
        }
    }

    /**
     * The ratio comes from mViewModel.modeCurr. Video modes get "h,16:9", which derives the height
     * from the width (1080 px wide → about 607 px high). Photo modes get "w,4:3", which derives
     * the width from the height (810 px high → 1080 px wide).
     */
    fun changePlayerRatio(width: Int, height: Int) {
        var currentMode = mViewModel.modeCurr

        ConstraintSet().let {
            it.clone(mBinding.playLy)
            if (currentMode == CameraMode.MODE0_VIDEO ||
                currentMode == CameraMode.MODE1_VIDEO_SLOW ||
                currentMode == CameraMode.MODE2_VIDEO_LOOP ||
                currentMode == CameraMode.MODE3_VIDEO_TIMELAPSE
            ) {
                it.setDimensionRatio(R.id.viewPlayerContainer, "h,16:9")
            }
            if (currentMode == CameraMode.MODE4_PHOTO
                || currentMode == CameraMode.MODE5_PHOTO_AUTO
                || currentMode == CameraMode.MODE6_PHOTO_BLURT
                || currentMode == CameraMode.MODE7_PHOTO_TIMER
            ) {
                it.setDimensionRatio(R.id.viewPlayerContainer, "w,4:3")
            }
            // Only the constraints of playLy are changed; its child views are kept.
            it.applyTo(mBinding.playLy)
        }
    }

    override fun onRecordState(result: CameraResult) {
        // A failed result leaves the UI exactly as it is.
        if (!result.success) {

            return
        }
        when (result.action) {
            CameraAction.ActionVideoStart -> {

                // recTime's text colour follows the layout: white on the landscape background,
                // black in portrait.
                mBinding.recTime.visibility = View.VISIBLE
                if (mBinding.viewFullScreen.isSelected) {
                    mBinding.recTime.setTextColor(ContextCompat.getColor(this, R.color.white))
                } else {
                    mBinding.recTime.setTextColor(ContextCompat.getColor(this, R.color.black))

                }

                mBinding.viewAction.setImageResource(R.mipmap.stop_rec_stop)
                // This tag marks recording in progress. setFullScreen and its delayed check read
                // it to decide whether recTime and the settings icons are shown.
                mBinding.viewAction.tag = R.mipmap.stop_rec_stop
                mBinding.fullAction.setImageResource(R.mipmap.stop_rec_stop)
                mBinding.fullAction.tag = R.mipmap.stop_rec_stop


                // Each control is disabled and dimmed only if it is currently enabled, so a
                // repeated start event changes nothing further.
                if (mBinding.viewCamFile.isEnabled) {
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
                // The file and settings icons are hidden whatever their enabled state was.
                mBinding.viewCamFile.isVisible = false
                mBinding.viewSett.isVisible = false
                mBinding.fullViewSett.isVisible = false


                setModeIconEnable(false)

                if (mBinding.viewMainBack.isEnabled) {
                    mBinding.viewMainBack.isEnabled = false
                    mBinding.viewMainBack.alpha = 0.5f
                }

                if (mBinding.viewSelectVideo.isEnabled) {
                    mBinding.viewSelectVideo.isEnabled = false
                    mBinding.viewSelectVideo.alpha = 0.5f
                }

                if (mBinding.viewSelectPhoto.isEnabled) {
                    mBinding.viewSelectPhoto.isEnabled = false
                    mBinding.viewSelectPhoto.alpha = 0.5f
                }


            }

            CameraAction.ActionVideoStop -> {

                mBinding.recTime.visibility = View.GONE

                // The rcd_stop_ac tag clears the recording marker, so later rotations keep recTime
                // hidden.
                mBinding.viewAction.setImageResource(R.mipmap.rcd_stop_ac)
                mBinding.viewAction.tag = R.mipmap.rcd_stop_ac

                mBinding.fullAction.setImageResource(R.mipmap.rcd_stop_ac)
                mBinding.fullAction.tag = R.mipmap.rcd_stop_ac


                if (!mBinding.viewCamFile.isEnabled) {
                    mBinding.viewCamFile.isEnabled = true
                    mBinding.viewCamFile.alpha = 1f
                }
                if (!mBinding.viewSett.isEnabled) {
                    mBinding.viewSett.isEnabled = true
                    mBinding.viewSett.alpha = 1f
                }
                // On stop only the file icon is made visible here; the settings icon is restored
                // at the end for the current layout.
                mBinding.viewCamFile.isVisible = true
                if (!mBinding.fullViewSett.isEnabled) {
                    mBinding.fullViewSett.isEnabled = true
                    mBinding.fullViewSett.alpha = 1f
                }


                setModeIconEnable(true)
                if (!mBinding.viewMainBack.isEnabled) {
                    mBinding.viewMainBack.isEnabled = true
                    mBinding.viewMainBack.alpha = 1f
                }


                if (!mBinding.viewSelectVideo.isEnabled) {
                    mBinding.viewSelectVideo.isEnabled = true
                    mBinding.viewSelectVideo.alpha = 1f
                }

                if (!mBinding.viewSelectPhoto.isEnabled) {
                    mBinding.viewSelectPhoto.isEnabled = true
                    mBinding.viewSelectPhoto.alpha = 1f
                }


                // Only the settings icon of the current layout is shown: fullViewSett in
                // landscape, viewSett in portrait.
                if (mBinding.viewFullScreen.isSelected) {
                    mBinding.fullViewSett.isVisible = true
                } else {
                    mBinding.viewSett.isVisible = true
                }

            }

            else -> {
            }
        }
    }

    /**
     * rec true selects the video tab; false selects the photo tab.
     */
    override fun changRecOrPho(rec: Boolean) {
        mBinding.viewSelectVideo.isSelected = rec
        mBinding.viewSelectPhoto.isSelected = !rec

    }

    /**
     * Sets modeCurr first, then resets all eight icons and tags to black and turns the one
     * matching id blue. The click handlers compare against the blue tag, so this makes a second
     * tap on the current mode do nothing. An id outside the eight leaves every icon black.
     */
    override fun changTagAllMode(id: Int, mode: CameraMode) {
        mViewModel.modeCurr = mode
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

        // id is an icon ImageView id, not the id of a row layout.
        when (id) {
            R.id.mode0_rec -> {
                mode0_rec.setImageResource(R.mipmap.mode0_rec_blue_dhf)
                mode0_rec.tag = R.mipmap.mode0_rec_blue_dhf
            }

            R.id.mode1_slow_rec -> {
                mode1_slow_rec.setImageResource(R.mipmap.mode1_slow_rec_blue_rsdsd)
                mode1_slow_rec.tag = R.mipmap.mode1_slow_rec_blue_rsdsd
            }

            R.id.mode2_loop_rec -> {
                mode2_loop_rec.setImageResource(R.mipmap.mode2_loop_rec_blue_fgx)
                mode2_loop_rec.tag = R.mipmap.mode2_loop_rec_blue_fgx
            }

            R.id.mode3_timelapse_rec -> {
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

        // The action buttons take the record image in video modes and the shutter image in photo
        // modes; each tag is updated along with its image.
        if (mode == CameraMode.MODE0_VIDEO || mode == CameraMode.MODE1_VIDEO_SLOW ||
            mode == CameraMode.MODE2_VIDEO_LOOP || mode == CameraMode.MODE3_VIDEO_TIMELAPSE
        ) {
            mBinding.viewAction.setImageResource(R.mipmap.rcd_stop_ac)
            mBinding.viewAction.tag = R.mipmap.rcd_stop_ac

            mBinding.fullAction.setImageResource(R.mipmap.rcd_stop_ac)
            mBinding.fullAction.tag = R.mipmap.rcd_stop_ac

            modeVideoIsvisible(true)

        } else if (mode == CameraMode.MODE4_PHOTO || mode == CameraMode.MODE5_PHOTO_AUTO ||
            mode == CameraMode.MODE6_PHOTO_BLURT || mode == CameraMode.MODE7_PHOTO_TIMER
        ) {
            mBinding.viewAction.setImageResource(R.mipmap.start_pic_start)
            mBinding.viewAction.tag = R.mipmap.start_pic_start

            mBinding.fullAction.setImageResource(R.mipmap.start_pic_start)
            mBinding.fullAction.tag = R.mipmap.start_pic_start

            modeVideoIsvisible(false)
        }

        // Reapplies the player ratio for the new modeCurr (16:9 for video, 4:3 for photo).
        changePlayerRatio(0, 0)
    }

    fun modeVideoIsvisible(b: Boolean) {
        // In landscape nothing is stored, so the values from the last portrait call survive until
        // setFullScreen(false) passes videoLyShow back in.
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return
        }
        videoLyShow = b
        photoLyShow = !b
    }

    /**
     * Both values are in MB. Each is shown as MB below 1024 and otherwise divided by 1024 and
     * shown as GB. For example, first = 512.0 and second = 20480.0 gives "20.0 GB/512.0 MB", so
     * second comes first. String.format uses the default locale, so the decimal mark may be a
     * comma.
     */
    override fun updateSdSpace(space: Pair<Double, Double>) {
        val sd0 = if (space.first < 1024) {
            String.format("%.1f MB", space.first)
        } else {
            String.format("%.1f GB", space.first / 1024)
        }

        val sd1 = if (space.second < 1024) {
            String.format("%.1f MB", space.second)
        } else {
            String.format("%.1f GB", space.second / 1024)
        }

        // The space text is only ever made visible here, when first is non-zero; a zero never
        // hides it.
        if ((space.first != 0.0)) {
            mBinding.sdSpace.visibility = View.VISIBLE
        }

        mBinding.sdSpace.text = sd1 + "/" + sd0
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the orientation is used: landscape switches to the full-screen layout, and any
        // other orientation switches back to portrait.
        setFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)

    }

    /**
     * Switches between the landscape and portrait layouts without recreating views. It sets the
     * window flags, applies the layout's constraints to control_ly, recomputes recTime, reapplies
     * the player ratio, and then re-syncs the icons.
     */
    private fun setFullScreen(full: Boolean) {

        mBinding.viewFullScreen.isSelected = full
        var control_ly = findViewById<ConstraintLayout>(R.id.control_ly)

        if (full) {
            // The full-screen flag is set on the attributes and reassigned so the window picks
            // them up. The immersive flags hide the navigation bar until the user swipes.
            window.attributes = window.attributes.apply {
                flags = flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            var set = ConstraintSet()
            // Only the constraints from the landscape layout resource are copied onto control_ly;
            // the existing view instances stay in place.
            set.clone(this, R.layout.activity_con_yz_atv_land)
            set.applyTo(control_ly)

            mBinding.resolution.setTextColor(ContextCompat.getColor(this, R.color.white))
            mBinding.picTime.setTextColor(ContextCompat.getColor(this, R.color.white))

        } else {
            window.attributes = (window.attributes.apply {
                // AND-ing with the inverse mask clears only the full-screen bit and leaves the
                // other flags set.
                flags = flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            })
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            var set = ConstraintSet()
            // Restores the constraints of the portrait layout resource on control_ly.
            set.clone(this, R.layout.activity_cam_con_yz_atv)
            mBinding.viewCamFile.setImageResource(R.mipmap.cam_alb)
            set.applyTo(control_ly)

            mBinding.resolution.setTextColor(ContextCompat.getColor(this, R.color.white))
            mBinding.picTime.setTextColor(ContextCompat.getColor(this, R.color.unplay))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.apply {
                    // On API 23 and up this replaces the SYSTEM_UI_FLAG_VISIBLE value written
                    // above with the light-status-bar flag.
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    setTitleColor(getColor(R.color.black))
                }
            }

            // Back in portrait the SD state is refreshed and the stored video/photo flag is
            // applied again.
            mViewModel.updateSdState()
            modeVideoIsvisible(videoLyShow)
        }

        mBinding.viewFullScreen.visibility = if (!full) View.VISIBLE else View.GONE
        // Recording is worked out again from the action button tags, so recTime is shown only
        // between ActionVideoStart and ActionVideoStop, whatever the swapped constraints left it
        // as.
        mBinding.recTime.visibility =
            if (mBinding.viewAction.tag == R.mipmap.stop_rec_stop
                || mBinding.fullAction.tag == R.mipmap.stop_rec_stop
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        if (mBinding.recTime.isVisible) {
            if (full) {
                mBinding.recTime.setTextColor(ContextCompat.getColor(this, R.color.white))
            } else {
                mBinding.recTime.setTextColor(ContextCompat.getColor(this, R.color.black))

            }
        }

        // In landscape the portrait settings icon and action button are hidden and fullAction
        // takes over. The black background is set, and play_ly gets a width derived from its
        // height ("w,16:9" for video, "w,4:3" for photo).
        if (full) {
            mBinding.viewSett.isVisible = false
            mBinding.viewAction.isVisible = false
            control_ly.setBackgroundColor(resources.getColor(R.color.black))
            val set = ConstraintSet()
            set.clone(control_ly)
            val currentMode = mViewModel.modeCurr
            if (currentMode == CameraMode.MODE0_VIDEO ||
                currentMode == CameraMode.MODE1_VIDEO_SLOW ||
                currentMode == CameraMode.MODE2_VIDEO_LOOP ||
                currentMode == CameraMode.MODE3_VIDEO_TIMELAPSE
            ) {
                set.setDimensionRatio(R.id.play_ly, "w,16:9")
            }
            if (currentMode == CameraMode.MODE4_PHOTO
                || currentMode == CameraMode.MODE5_PHOTO_AUTO
                || currentMode == CameraMode.MODE6_PHOTO_BLURT
                || currentMode == CameraMode.MODE7_PHOTO_TIMER
            ) {
                set.setDimensionRatio(R.id.play_ly, "w,4:3")
            }
            set.applyTo(control_ly)
        } else {

            // In portrait the ratio goes on viewPlayerContainer inside playLy, as in
            // changePlayerRatio.
            mBinding.viewSett.isVisible = true
            mBinding.viewAction.isVisible = true
            control_ly.setBackgroundColor(resources.getColor(R.color.white))
            val set = ConstraintSet()
            set.clone(mBinding.playLy)
            val currentMode = mViewModel.modeCurr
            if (currentMode == CameraMode.MODE0_VIDEO ||
                currentMode == CameraMode.MODE1_VIDEO_SLOW ||
                currentMode == CameraMode.MODE2_VIDEO_LOOP ||
                currentMode == CameraMode.MODE3_VIDEO_TIMELAPSE
            ) {
                set.setDimensionRatio(R.id.viewPlayerContainer, "h,16:9")
            }
            if (currentMode == CameraMode.MODE4_PHOTO
                || currentMode == CameraMode.MODE5_PHOTO_AUTO
                || currentMode == CameraMode.MODE6_PHOTO_BLURT
                || currentMode == CameraMode.MODE7_PHOTO_TIMER
            ) {
                set.setDimensionRatio(R.id.viewPlayerContainer, "w,4:3")
            }


            set.applyTo(mBinding.playLy)
            var layoutParams = mBinding.recTime.layoutParams as ConstraintLayout.LayoutParams
            // -1 is ConstraintLayout.LayoutParams.UNSET: it drops the bottom constraint so recTime
            // sits just below playLy.
            layoutParams.bottomToBottom = -1
            layoutParams.topToBottom = mBinding.playLy.id
            mBinding.recTime.layoutParams = layoutParams


            //竖屏布局上边距
            mBinding.modeLyCombined.setMarginTop(60)
        }
        //横竖屏都需要对fullViewSett icon的可用性做设置
        iconEnable(mBinding.fullViewSett.isEnabled, mViewModel.modeCurr, true)
        //录像中或拍照计时显示时，延迟0.3s隐藏设置图标
        Handler().postDelayed({
            // The check reads the tag and the pic timer when it fires, 300 ms after the switch,
            // not when it was posted. If neither recording nor the photo timer is active, the
            // settings icons keep whatever iconEnable set.
            if (mBinding.viewAction.tag != R.mipmap.stop_rec_stop
                && mBinding.picTime.visibility != View.VISIBLE
            )
                return@postDelayed
            mBinding.viewSett.isVisible = false
            mBinding.fullViewSett.isVisible = false
        }, 300)
        // In auto-photo mode both action buttons are forced enabled, even if iconEnable just
        // disabled them.
        if (mViewModel.modeCurr == CameraMode.MODE5_PHOTO_AUTO) {
            setEnableAction(true)
        }

    }

    /**
     * 设置margin-top
     */
    fun View.setMarginTop(topMarginDp: Int) {
        // Views whose layout params are not margin params are left unchanged.
        val layoutParams = layoutParams as? ViewGroup.MarginLayoutParams ?: return
        layoutParams.topMargin = topMarginDp.dpToPx(context)
        this.layoutParams = layoutParams
    }

    /**
     * dp转换px
     */
    fun Int.dpToPx(context: Context): Int {
        val metrics = context.resources.displayMetrics
        // For DIP, applyDimension multiplies by the display density, and toInt truncates: 60 dp at
        // a density of 2.625 gives 157.5, which becomes 157 px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            metrics
        ).toInt()
    }

    override fun updatePtzSupport(supported: Boolean) {

    }

    override fun updatePtzProtect(z: Boolean) {

    }

}
