/*
 * Runs the live camera control screen and acts as the view model's EventListener. initView looks
 * up the mode views, wires clicks and a pinch detector to CamConAtvVmd, and then registers itself
 * through initListener(this); from then on the view model calls back to show recording time, SD
 * state, battery, zoom and mode changes. A mode change goes through changTagAllMode: it stores
 * modeCurr on the view model, repaints the eight mode icons, picks the shutter icon and resizes
 * the player. The drawable id chosen for each icon or shutter button is also kept in that view's
 * tag, and click guards and setFullScreen read it back to tell which mode is selected and whether
 * recording is running. Rotation goes through onConfigurationChanged, which swaps between two
 * ConstraintSet layouts and recolours the status widgets.
 */
package com.telrovik.dv.atv

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.ScaleGestureDetector
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.google.android.material.button.MaterialButton
import com.telrovik.MstCS.MSCs
import com.telrovik.QzCS.QZCs
import com.telrovik.dv.R
import com.telrovik.dv.databinding.ActivityCamConAtvBinding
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

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Most overrides below write to mBinding directly; only loadingRing moves its work onto
 * Dispatchers.Main itself.
 */
class CamConAtv : BaseActivity<CamConAtvVmd, ActivityCamConAtvBinding>(),
    CamConAtvVmd.EventListener {

    // 缩放状态管理
    private var scaleFactor = 1f
    /**
     * Created in initView and fed by the touch listener on mBinding.playLy; it is lateinit, so a
     * touch cannot reach it before initView has run.
     */
    private lateinit var scaleGestureDetector: ScaleGestureDetector
    /**
     * Gate for zoom(): it goes false when a zoom step is sent and back to true 50 ms later. Any
     * onScale events that arrive in between are dropped.
     */
    var zoomTag = true
    var zoomRecTip=true
    /**
     * Sends one zoom step to the view model, but only when CSManager.activeCase is a QZCs; true
     * zooms in and false zooms out. Example: a pinch that fires ten onScale events within 30 ms
     * produces one zoomDV call, because zoomTag stays false until the 50 ms reset runs.
     */
    fun zoom(boolean: Boolean){
        if (CSManager.activeCase is QZCs){
            if (zoomTag){
                mViewModel.zoomDV(boolean)
                zoomTag=false
                // Handler() binds to the calling thread's looper; onScale is delivered on the UI
                // thread, so the reset runs there.
                Handler().postDelayed({
                    zoomTag=true
                },50)
            }
        }
    }
    // 定义一些状态变量
    var screenWidth: Int = 0
    /**
     * Only the false case (loading finished) does anything here: it re-enables the album,
     * settings, shutter and mode controls. A true value leaves the controls untouched.
     */
    override fun loadingRing(boolean: Boolean) {
        if (!boolean) {
            lifecycleScope.launch(Dispatchers.Main) {
                // While a photo is in progress or the recording time is on screen, the controls
                // stay locked, so finishing a load cannot unlock them in the middle of a capture.
                if (mViewModel.photoing || mBinding.recTime.visibility == View.VISIBLE) {
                    return@launch
                }
                mBinding.viewCamFile.isEnabled = !boolean
                mBinding.viewSett.isEnabled = !boolean
                mBinding.viewAction.isEnabled = !boolean
                setModeIconEnable(!boolean)
            }
        }
    }

    /**
     * Only time is read: it is formatted with formatTime and makes the recording label visible if
     * it was hidden.
     */
    override fun refreshTimeRec(time: Int, area: Int, boolean: Boolean) {
        println("yigttyuwgtsafgdayu refreshTimeRec ${ mViewModel.recTimer.isStarting}")
        if (mBinding.recTime.visibility != View.VISIBLE) {
            mBinding.recTime.visibility = View.VISIBLE
        }
        mBinding.recTime.text = time.formatTime()
    }

    /**
     * Enables or disables the main controls as one group and dims the video/photo tabs to 0.5
     * alpha when they are disabled. The album button is hidden rather than only disabled. With
     * setAll true, as setFullScreen passes, the settings buttons keep their visibility, so the
     * orientation code decides which of them shows.
     */
    override fun iconEnable(boolean: Boolean, mode: CameraMode, setAll: Boolean) {
        mBinding.viewCamFile.isEnabled = boolean
        mBinding.viewSett.isEnabled = boolean
        mBinding.fullViewSett.isEnabled = boolean

        mBinding.viewCamFile.visibility = if (boolean) View.VISIBLE else View.GONE
        // Only the settings button for the current layout is shown or hidden: fullViewSett in full
        // screen, viewSett otherwise.
        if (!setAll) {
            if (mBinding.viewFullScreen.isSelected) {
                mBinding.fullViewSett.visibility = if (boolean) View.VISIBLE else View.GONE
            } else {
                mBinding.viewSett.visibility = if (boolean) View.VISIBLE else View.GONE
            }
        }

        mBinding.viewSelectVideo.isEnabled = boolean
        mBinding.viewSelectPhoto.isEnabled = boolean
        mBinding.viewSelectVideo.alpha = if (boolean) 1.0f else 0.5f
        mBinding.viewSelectPhoto.alpha = if (boolean) 1.0f else 0.5f

        mBinding.viewAction.isEnabled = boolean
        mBinding.fullAction.isEnabled = boolean
        setModeIconEnable(boolean)

        mBinding.viewMainBack.isEnabled = boolean
        // While the recording time is visible, both shutter buttons are forced back on after the
        // general disable, so the user can still stop a running recording.
        if (mBinding.recTime.visibility == View.VISIBLE) {
            mBinding.viewAction.isEnabled = true
            mBinding.fullAction.isEnabled = true
        }

    }

    /**
     * Prefixes the zoom value with "x", so "2.0" is shown as "x2.0".
     */
    override fun setZoomText(text: String) {
        mBinding.zoomText.text = "x$text"
    }

    override fun setTimeInterval(text: String) {
        mBinding.timeInterval.text = text
    }

    /**
     * Writes the given text into the resolution label.
     */
    override fun setTimeRec(text: String) {
        mBinding.resolution.text = text
    }

    /**
     * Row containers for the eight modes. initView takes rows 0–3 from modeLyVideo and rows 4–7
     * from modeLyPhoto. They hold the click listeners and the enabled/alpha state.
     */
    lateinit var mode0_ly: LinearLayout
    lateinit var mode1_ly: LinearLayout
    lateinit var mode2_ly: LinearLayout
    lateinit var mode3_ly: LinearLayout
    lateinit var mode4_ly: LinearLayout
    lateinit var mode5_ly: LinearLayout
    lateinit var mode6_ly: LinearLayout
    lateinit var mode7_ly: LinearLayout

    /**
     * Mode icons. Each one's image and tag hold either the black (idle) or blue (selected)
     * drawable id, which changTagAllMode sets and the row click guards read.
     */
    lateinit var mode0_rec: ImageView
    lateinit var mode1_slow_rec: ImageView
    lateinit var mode2_loop_rec: ImageView
    lateinit var mode3_timelapse_rec: ImageView
    lateinit var mode4_pic: ImageView
    lateinit var mode5_auto_pic: ImageView
    lateinit var mode6_continuous_pic: ImageView
    lateinit var mode7_time_pic: ImageView

    /**
     * Restores the screen from the camera's reported settings. The if blocks compare against
     * distinct modes, so at most one calls changTagAllMode, which highlights the matching icon.
     * Then the video or photo tab is selected. A mode outside these eight neither highlights an
     * icon nor changes the tabs.
     */
    override suspend fun initCamState(workState: RecordSettings) {
        println("gytsudfgsyfgsyf $workState")
        if (workState.mode == CameraMode.MODE0_VIDEO) {
            changTagAllMode(mode0_rec.id, CameraMode.MODE0_VIDEO)
        }
        if (workState.mode == CameraMode.MODE1_VIDEO_SLOW) {
            changTagAllMode(mode1_slow_rec.id, CameraMode.MODE1_VIDEO_SLOW)
        }
        if (workState.mode == CameraMode.MODE2_VIDEO_LOOP) {
            changTagAllMode(mode2_loop_rec.id, CameraMode.MODE2_VIDEO_LOOP)
        }
        if (workState.mode == CameraMode.MODE3_VIDEO_TIMELAPSE) {
            changTagAllMode(mode3_timelapse_rec.id, CameraMode.MODE3_VIDEO_TIMELAPSE)
        }
        if (workState.mode == CameraMode.MODE4_PHOTO) {
            changTagAllMode(mode4_pic.id, CameraMode.MODE4_PHOTO)
        }
        if (workState.mode == CameraMode.MODE5_PHOTO_AUTO) {
            changTagAllMode(mode5_auto_pic.id, CameraMode.MODE5_PHOTO_AUTO)
        }
        if (workState.mode == CameraMode.MODE6_PHOTO_BLURT) {
            changTagAllMode(mode6_continuous_pic.id, CameraMode.MODE6_PHOTO_BLURT)
        }
        if (workState.mode == CameraMode.MODE7_PHOTO_TIMER) {
            changTagAllMode(mode7_time_pic.id, CameraMode.MODE7_PHOTO_TIMER)
        }
        // Modes 0–3 count as video and 4–7 as photo; the same grouping is used for the shutter
        // icon and the player ratio.
        when (workState.mode) {
            CameraMode.MODE0_VIDEO, CameraMode.MODE1_VIDEO_SLOW, CameraMode.MODE2_VIDEO_LOOP, CameraMode.MODE3_VIDEO_TIMELAPSE -> {
                mBinding.viewSelectPhoto.isSelected = false
                mBinding.viewSelectVideo.isSelected = true
            }

            CameraMode.MODE4_PHOTO, CameraMode.MODE5_PHOTO_AUTO, CameraMode.MODE6_PHOTO_BLURT, CameraMode.MODE7_PHOTO_TIMER -> {
                mBinding.viewSelectPhoto.isSelected = true
                mBinding.viewSelectVideo.isSelected = false
            }

            else -> {}
        }
    }

    /**
     * Takes a state code as a string. "0", "2" and "3" show the SD icon and space label (isGone
     * true means shown). "1" and any other string hide them. "2" and "3" also show the error icon
     * with the full-card or card-error text respectively; every other value hides the error views.
     */
    override var sdState: String
    set(state) {
        var isGone: Boolean = state == "0" || state == "2" || state == "3"
        if (state == "1") {
            isGone = false
        }
        mBinding.imgSd.visibility = if (isGone) View.VISIBLE else View.GONE
        mBinding.sdSpace.visibility = if (isGone) View.VISIBLE else View.GONE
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
        if (mBinding.imgSd.visibility == View.VISIBLE) {
            if (mBinding.sdErrorText.visibility == View.VISIBLE && mBinding.sdErrorText.text == getText(R.string.text_car_error)) {
                return "3"
            }
            return "0"
        }
        return "1";
    }

    /**
     * Passes level to the battery icon's current drawable through setImageLevel; the boolean is
     * not read.
     */
    override fun setBatteryLevel(boolean: Boolean, level: Int) {
        mBinding.imgBattery.setImageLevel(level)
    }

    override fun yesToAlb() {
        val intent = Intent(this, SkipTransferAtv::class.java)
        // startType tells SkipTransferAtv which path to take: the album here, the settings in yesToSet.
        intent.putExtra(SkipTransferAtv.START_KEY, SkipTransferAtv.START_TYPE_ALBUM)
        startActivity(intent)
    }

    override fun yesToSet() {
        val intent = Intent(this, SkipTransferAtv::class.java)
        intent.putExtra(SkipTransferAtv.START_KEY, SkipTransferAtv.START_TYPE_SETTINGS)
        startActivity(intent)
    }

    /**
     * Shows a long toast centred on screen. For the R.string.jadhasjkdgayhsjd message it also
     * stops the running recording timer and hides the recording time, so the on-screen recording
     * display ends along with that message.
     */
    override fun toast(@StringRes res: Int) {
        windowManager.defaultDisplay.height
        val toast = Toast.makeText(this@CamConAtv, res, Toast.LENGTH_LONG)

        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
        if (res == R.string.jadhasjkdgayhsjd) {
            if (mViewModel.recTimer.isStarting) {
                mViewModel.recTimer.stop()
            }
            setRecIsVisable(false)
        }
    }

    /**
     * Shows or hides the photo countdown text. Its colour matches the layout: white in full screen
     * and unplay otherwise, the same choice setFullScreen makes on rotation.
     */
    @SuppressLint("SetTextI18n")
    override fun setCamTimePic(time: String, boolean: Boolean) {
        println("ksdjgfusjkdfg $time $boolean")
        mBinding.picTime.visibility = if (boolean) View.VISIBLE else View.GONE
        if (mBinding.viewFullScreen.isSelected) {
            mBinding.picTime.setTextColor(ContextCompat.getColor(this@CamConAtv, R.color.white))
        } else {
            mBinding.picTime.setTextColor(ContextCompat.getColor(this@CamConAtv, R.color.unplay))
        }
        mBinding.picTime.text = time.toString()
    }

    /**
     * Reports whether the countdown text is on screen; setFullScreen's delayed check uses the same
     * test to keep settings hidden.
     */
    override fun picTimeVisable(): Boolean {
        return mBinding.picTime.visibility == View.VISIBLE;
    }

    /**
     * Covers both shutter buttons, the one in the portrait layout and the one in the full-screen
     * layout.
     */
    override fun setEnableAction(enable: Boolean) {
        mBinding.viewAction.isEnabled = enable
        mBinding.fullAction.isEnabled = enable
    }

    override fun setRecIsVisable(boolean: Boolean) {
        println("yigttyuwgtsafgdayu setRecIsVisable $boolean")
        mBinding.recTime.visibility = if (boolean) View.VISIBLE else View.GONE
    }

    /**
     * Shows an elapsed recording time received as milliseconds. Any running recTimer is stopped
     * before the value is written. In a video mode it then replays the ActionVideoStart handling,
     * so the controls lock as if recording had just started. Example: with modeCurr
     * MODE2_VIDEO_LOOP, both shutter buttons switch to the stop icon; in a photo mode only the
     * text changes.
     */
    override fun setRecTime(time: Int) {
        println("yigttyuwgtsafgdayu setRecTime $time")
        if (mBinding.recTime.visibility != View.VISIBLE) {
            mBinding.recTime.visibility = View.VISIBLE
        }
        if (mViewModel.recTimer.isStarting) {
            mViewModel.recTimer.stop()
        }
        val timeStr = time.millisecondToTime()
        println("sdytfrs6dufgyufgsu $time $timeStr")
        mBinding.recTime.text = timeStr
        val mode = mViewModel.modeCurr
        when (mode) {
            CameraMode.MODE0_VIDEO, CameraMode.MODE1_VIDEO_SLOW, CameraMode.MODE2_VIDEO_LOOP, CameraMode.MODE3_VIDEO_TIMELAPSE -> {
                onRecordState(CameraResult(CameraAction.ActionVideoStart, true, mode))
            }

            else -> {

            }
        }
    }

    /**
     * Builds a blocking error dialog from the file-dialog layout. It hides the title, the divider
     * and the confirm/cancel pair, and shows the app_error message with a single button. Touches
     * outside the dialog do not close it. The button dismisses the dialog and calls
     * finishAffinity, which finishes this activity and the ones below it in the task that share
     * its affinity.
     */
    override fun showDiaCloseApp() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_custom_file_file, null, false)
        val builder = AlertDialog.Builder(this)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
        dialogView.findViewById<View>(R.id.viewLine).visibility = View.GONE
        dialogView.findViewById<View>(R.id.viewActionConfirm).visibility = View.GONE
        dialogView.findViewById<View>(R.id.viewActionCancel).visibility = View.GONE
        dialogView.findViewById<View>(R.id.viewDialogTitle).visibility = View.GONE
        dialogView.findViewById<TextView>(R.id.viewDialogMsg).setText(R.string.app_error)
        dialogView.findViewById<View>(R.id.viewPlayerrorConfirm).visibility = View.VISIBLE
        dialogView.findViewById<MaterialButton>(R.id.viewPlayerrorConfirm)
            .setOnClickListener {
                alertDialog.dismiss()
                finishAffinity()
            }
    }


    /**
     * Applies one enabled state to the eight mode rows and both tabs, with alpha 1.0 for enabled
     * and 0.5 for disabled. The local helper writes only when the state actually changes. Because
     * it reads the lateinit mode rows, calling it before initView throws
     * UninitializedPropertyAccessException.
     */
    fun setModeIconEnable(enable: Boolean) {

        fun setEnableAlpha(getView: () -> View) {
            val view = getView()
            if (view.isEnabled != enable) {
                view.isEnabled = enable
                view.alpha = (if (enable) 1.0f else 0.5f)
            }
        }

        setEnableAlpha { mode0_ly }
        setEnableAlpha { mode1_ly }
        setEnableAlpha { mode2_ly }
        setEnableAlpha { mode3_ly }
        setEnableAlpha { mode4_ly }
        setEnableAlpha { mode5_ly }
        setEnableAlpha { mode6_ly }
        setEnableAlpha { mode7_ly }
        setEnableAlpha { mBinding.viewSelectVideo }
        setEnableAlpha { mBinding.viewSelectPhoto }
    }

    /**
     * Sets the player container's aspect ratio from modeCurr: 16:9 for video modes and 4:3 for
     * photo modes. The "h," prefix makes the height follow the width; for example, a width of 1080
     * px gives a height of 607.5 px for 16:9 and 810 px for 4:3. The two size parameters are not
     * read, and any other mode leaves the ratio as it was.
     */
    fun changePlayerRatio(screenWidth: Int, screenHeight: Int) {
        val mode = mViewModel.modeCurr
        val constraintSet = ConstraintSet()
        constraintSet.clone(mBinding.playLy)
        if (mode == CameraMode.MODE0_VIDEO || mode == CameraMode.MODE1_VIDEO_SLOW ||
            mode == CameraMode.MODE2_VIDEO_LOOP || mode == CameraMode.MODE3_VIDEO_TIMELAPSE
        ) {
            constraintSet.setDimensionRatio(
                R.id.viewPlayerContainer,
                "h,16:9"
            )
        }
        if (mode == CameraMode.MODE4_PHOTO || mode == CameraMode.MODE5_PHOTO_AUTO ||
            mode == CameraMode.MODE6_PHOTO_BLURT || mode == CameraMode.MODE7_PHOTO_TIMER
        ) {
            constraintSet.setDimensionRatio(
                R.id.viewPlayerContainer,
                "h,4:3"
            )
        }
        constraintSet.applyTo(mBinding.playLy)
    }

    /**
     * Turns a camera result into UI state; failed results are ignored. ActionVideoStart shows the
     * recording time, switches both shutter buttons to the stop icon, and disables and hides the
     * album and settings buttons, the mode rows, back and the tabs. ActionVideoStop reverses all
     * of that. Any other action is ignored.
     */
    override fun onRecordState(it: CameraResult) {
        when (it.success) {
            true -> {}
            false -> {
                return
            }
        }
        println("====onShutterCallback:${it.action}")
        when (it.action) {
            CameraAction.ActionVideoStart -> {
                println("yigttyuwgtsafgdayu 开始录像")
                mBinding.recTime.visibility = View.VISIBLE
                if (mBinding.viewFullScreen.isSelected) {
                    mBinding.recTime.setTextColor(
                        ContextCompat.getColor(
                            this@CamConAtv,
                            R.color.white
                        )
                    )
                } else {
                    mBinding.recTime.setTextColor(
                        ContextCompat.getColor(
                            this@CamConAtv,
                            R.color.white
                        )
                    )
                }
                mBinding.viewAction.setImageResource(R.mipmap.stop_rec_stop)
                // The tag is the recording marker: setFullScreen reads it after rotation to decide
                // whether to show recTime and to keep settings hidden.
                mBinding.viewAction.tag = R.mipmap.stop_rec_stop
                mBinding.fullAction.setImageResource(R.mipmap.stop_rec_stop)
                mBinding.fullAction.tag = R.mipmap.stop_rec_stop
                mBinding.viewCamFile.apply {
                    // Each view is changed only when it is still enabled, so alpha and isEnabled
                    // change together and repeated start events leave them as they are.
                    if (isEnabled) {
                        isEnabled = false
                        alpha = 0.5f
                    }
                }
                mBinding.viewSett.apply {
                    if (isEnabled) {
                        isEnabled = false
                        alpha = 0.5f
                    }
                }
                mBinding.fullViewSett.apply {
                    if (isEnabled) {
                        isEnabled = false
                        alpha = 0.5f
                    }
                }
                mBinding.viewCamFile.visibility = View.GONE
                mBinding.viewSett.visibility = View.GONE
                mBinding.fullViewSett.visibility = View.GONE
                setModeIconEnable(false)
                mBinding.viewMainBack.apply {
                    if (isEnabled) {
                        isEnabled = false
                        alpha = 0.5f
                    }
                }
                mBinding.viewSelectVideo.apply {
                    if (isEnabled) {
                        isEnabled = false
                        alpha = 0.5f
                    }
                }
                mBinding.viewSelectPhoto.apply {
                    if (isEnabled) {
                        isEnabled = false
                        alpha = 0.5f
                    }
                }
            }

            CameraAction.ActionVideoStop -> {
                println("yigttyuwgtsafgdayu 停止录像")
                // Hides the time and restores the record (not stop) icon, and writes that id to
                // the tags as well, so later tag checks no longer see a recording.
                mBinding.recTime.visibility = View.GONE
                mBinding.viewAction.setImageResource(R.mipmap.rcd_stop_ac)
                mBinding.viewAction.tag = R.mipmap.rcd_stop_ac
                mBinding.fullAction.setImageResource(R.mipmap.rcd_stop_ac)
                mBinding.fullAction.tag = R.mipmap.rcd_stop_ac
                mBinding.viewCamFile.apply {
                    if (!isEnabled) {
                        isEnabled = true
                        alpha = 1f
                    }
                }
                mBinding.viewSett.apply {
                    if (!isEnabled) {
                        isEnabled = true
                        alpha = 1f
                    }
                }
                mBinding.viewCamFile.visibility = View.VISIBLE
                mBinding.fullViewSett.apply {
                    if (!isEnabled) {
                        isEnabled = true
                        alpha = 1f
                    }
                }
                setModeIconEnable(true)
                mBinding.viewMainBack.apply {
                    if (!isEnabled) {
                        isEnabled = true
                        alpha = 1f
                    }
                }
                mBinding.viewSelectVideo.apply {
                    if (!isEnabled) {
                        isEnabled = true
                        alpha = 1f
                    }
                }
                mBinding.viewSelectPhoto.apply {
                    if (!isEnabled) {
                        isEnabled = true
                        alpha = 1f
                    }
                }

                // Only the settings button for the current layout is shown again; the other one
                // stays hidden.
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
     * Selects exactly one tab: true selects video, false selects photo.
     */
    override fun changRecOrPho(rec: Boolean) {
        mBinding.viewSelectVideo.isSelected = rec
        mBinding.viewSelectPhoto.isSelected = !rec
    }

    /**
     * Central mode switch. modeCurr is stored first because changePlayerRatio at the end reads it.
     * Then every icon is reset to black, and only the icon whose view id matches is turned blue.
     * Example: R.id.mode5_auto_pic with MODE5_PHOTO_AUTO turns only mode5 blue, sets the
     * start_pic_start shutter icon and gives the player a 4:3 ratio. An id that matches no icon
     * leaves all eight black.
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

        // The shutter icon and its tag follow the mode group, which also replaces a stop icon left
        // from recording.
        when (mode) {
            CameraMode.MODE0_VIDEO, CameraMode.MODE1_VIDEO_SLOW, CameraMode.MODE2_VIDEO_LOOP, CameraMode.MODE3_VIDEO_TIMELAPSE -> {
                mBinding.viewAction.setImageResource(R.mipmap.rcd_stop_ac)
                mBinding.viewAction.tag = R.mipmap.rcd_stop_ac
                mBinding.fullAction.setImageResource(R.mipmap.rcd_stop_ac)
                mBinding.fullAction.tag = R.mipmap.rcd_stop_ac
                modeVideoIsvisible(true)
            }

            CameraMode.MODE4_PHOTO, CameraMode.MODE5_PHOTO_AUTO, CameraMode.MODE6_PHOTO_BLURT, CameraMode.MODE7_PHOTO_TIMER -> {
                mBinding.viewAction.setImageResource(R.mipmap.start_pic_start)
                mBinding.viewAction.tag = R.mipmap.start_pic_start
                mBinding.fullAction.setImageResource(R.mipmap.start_pic_start)
                mBinding.fullAction.tag = R.mipmap.start_pic_start
                modeVideoIsvisible(false)
            }

            else -> {}
        }
        // Resizes the player for the new mode; changePlayerRatio does not read its two size
        // arguments.
        changePlayerRatio(0, 0)
    }

    /**
     * Remembered visibility choice for the video and photo mode bars. setFullScreen passes
     * videoLyShow back to modeVideoIsvisible when the screen returns to portrait.
     */
    var videoLyShow = false
    var photoLyShow = false
    /**
     * Only records the flags and does not change any views here. In landscape it returns early, so
     * the flags keep the last portrait value.
     */
    fun modeVideoIsvisible(show: Boolean) {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return
        }
        videoLyShow = show
        photoLyShow = !show
    }

    /**
     * FLAG_KEEP_SCREEN_ON stops the display from sleeping while this window is shown, and is added
     * before the binding is inflated.
     */
    override fun initViewBind(): ActivityCamConAtvBinding {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return ActivityCamConAtvBinding.inflate(layoutInflater)
    }

    /**
     * The lateinit mode views are looked up first, before initListener(this), because callbacks
     * such as initCamState and setModeIconEnable read them and would throw if they were still
     * unset.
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

        // When Wi-Fi is lost the screen finishes, shows a toast and stops the view model's camera
        // events; a reconnect does nothing here.
        MonitorWiFistatus.getInstance().addObserver(
            this,
            object : MonitorWiFistatus.OnWifiStatusChangeListener {
                override fun onWifiLost(visible: Boolean) {
                    //wifi断开
                    finish()
                    toast(R.string.sbgadjhdasdjkab)
                    mViewModel.camEventStop()
                }

                override fun onWifiConnected(visible: Boolean) {

                }
            }
        )
        // Gives the view model the container for the live player.
        mViewModel.setPlayer(mBinding.viewPlayerContainer)
        mViewModel.initListener(this)
        mBinding.viewMainBack.setOnClickListener {
            finish()
        }
        mBinding.viewFullScreen.setOnClickListener {
            it.unFastClick({ toggleOrientation3() })
        }
        mBinding.mainLandBack.setOnClickListener {
            it.unFastClick({ toggleOrientation4() })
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
        // Clicking a tab that is already selected does nothing. Otherwise it selects this tab,
        // deselects the other one and starts the photo mode change in lifecycleScope, which is
        // cancelled if the activity is destroyed.
        mBinding.viewSelectPhoto.setOnClickListener {
            mBinding.viewSelectPhoto.apply {
                if (isSelected) {
                    return@setOnClickListener
                }
                isSelected = !isSelected
                mBinding.viewSelectVideo.isSelected = !isSelected
                if (isSelected) {
                    lifecycleScope.launch { setPhotoMode() }
                }
            }
        }
        // Same as the photo tab, but it switches to video mode through setVideoMode.
        mBinding.viewSelectVideo.setOnClickListener {
            mBinding.viewSelectVideo.apply {
                if (isSelected) {
                    return@setOnClickListener
                }
                isSelected = !isSelected
                mBinding.viewSelectPhoto.isSelected = !isSelected
                if (isSelected) {
                    lifecycleScope.launch { setVideoMode() }
                }
            }
        }

        // Each tap builds a ViewActionTap, or a FullActionTap for the full-screen button, with
        // this activity, invokes it, and goes through unFastClick.
        mBinding.viewAction.setOnClickListener {
            it.unFastClick({ ViewActionTap(this)() })
        }
        mBinding.fullAction.setOnClickListener {
            it.unFastClick({ FullActionTap(this)() })
        }

        // 已选中的模式不再切换
        mode0_ly.setOnClickListener {
            // An icon with no tag reads as 0. Android resource ids are never 0, so a click on an
            // untagged icon always goes through; only the blue id marks a mode as already
            // selected.
            val tag = if (mode0_rec.tag == null) 0 else mode0_rec.tag as Int
            if (tag == R.mipmap.mode0_rec_blue_dhf) {
                return@setOnClickListener
            }
            lifecycleScope.launch { setVideoMode() }
        }
        mode1_ly.setOnClickListener {
            val tag = if (mode1_slow_rec.tag == null) 0 else mode1_slow_rec.tag as Int
            if (tag == R.mipmap.mode1_slow_rec_blue_rsdsd) {
                return@setOnClickListener
            }
            lifecycleScope.launch { setSlowVideoMode() }
        }
        mode2_ly.setOnClickListener {
            val tag = if (mode2_loop_rec.tag == null) 0 else mode2_loop_rec.tag as Int
            if (tag == R.mipmap.mode2_loop_rec_blue_fgx) {
                return@setOnClickListener
            }
            lifecycleScope.launch { setLoopVideoMode() }
        }
        mode3_ly.setOnClickListener {
            val tag = if (mode3_timelapse_rec.tag == null) 0 else mode3_timelapse_rec.tag as Int
            if (tag == R.mipmap.mode3_timelapse_rec_blue_ugiea) {
                return@setOnClickListener
            }
            lifecycleScope.launch { setTimelapseMode() }
        }

        mode4_ly.setOnClickListener {
            val tag = if (mode4_pic.tag == null) 0 else mode4_pic.tag as Int
            if (tag == R.mipmap.mode4_pic_blue_sej) {
                return@setOnClickListener
            }
            lifecycleScope.launch { initMode4Photo() }
        }

        mode5_ly.setOnClickListener {
            val tag = if (mode5_auto_pic.tag == null) 0 else mode5_auto_pic.tag as Int
            if (tag == R.mipmap.mode5_auto_pic_blue_seih) {
                return@setOnClickListener
            }
            lifecycleScope.launch { initMode5PhotoAuto() }
        }

        mode6_ly.setOnClickListener {
            val tag = if (mode6_continuous_pic.tag == null) 0 else mode6_continuous_pic.tag as Int
            if (tag == R.mipmap.mode6_continuous_pic_blue_drd) {
                return@setOnClickListener
            }
            lifecycleScope.launch { initMode6PhotoBlurt() }
        }

        mode7_ly.setOnClickListener {
            val tag = if (mode7_time_pic.tag == null) 0 else mode7_time_pic.tag as Int
            if (tag == R.mipmap.mode7_time_pic_blue) {
                return@setOnClickListener
            }
            lifecycleScope.launch { initMode7PhotoTimer() }
        }

        mBinding.viewCamFile.setImageResource(R.mipmap.cam_alb)
        // The zoom label is hidden when the active case is MSCs; zoom() acts only for QZCs.
        if (CSManager.activeCase is MSCs){
            mBinding.zoomText.visibility = View.GONE
        }
        // The direction of each scale event decides the zoom step: detector.scaleFactor 1.05 calls
        // zoom(true), 0.97 calls zoom(false), and exactly 1 does nothing. The accumulated
        // scaleFactor is clamped to 0.1–10 but is not passed to zoom.
        scaleGestureDetector = ScaleGestureDetector(this, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                scaleFactor *= detector.scaleFactor
                // 限制缩放范围
                scaleFactor = scaleFactor.coerceIn(0.1f, 10.0f)
                if (detector.scaleFactor > 1){
                    zoom(true)
                }else if(detector.scaleFactor < 1){
                    zoom(false)
                }
                return true
            }
        })

        // Returning true claims the gesture, so the detector keeps receiving the move events after
        // the first touch.
        mBinding.playLy.setOnTouchListener { _, event ->
            scaleGestureDetector.onTouchEvent(event)
            true
        }
    }

    /**
     * Landscape selects the full-screen layout and any other orientation selects portrait.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    /**
     * Switches between full screen (landscape) and the normal layout. It updates the window flags,
     * applies the matching ConstraintSet to control_ly, recolours the labels, sets the player
     * ratio and anchors the status bar, then reapplies the control state. Recording is detected
     * from the shutter tags, so it survives the swap.
     */
    private fun setFullScreen(setFull: Boolean) {
        mBinding.viewFullScreen.isSelected = setFull

        // Colours the labels with the given colour, but in portrait the countdown is set back to
        // unplay. It also swaps the battery drawable and tints the SD icon white or black.
        fun setFullScreenIcon(text: Int = R.color.white) {
            mBinding.apply {

                mBinding.resolution.setTextColor(ContextCompat.getColor(this@CamConAtv, text))
                mBinding.timeInterval.setTextColor(ContextCompat.getColor(this@CamConAtv, text))
                mBinding.sdErrorText.setTextColor(ContextCompat.getColor(this@CamConAtv, text))
                mBinding.sdSpace.setTextColor(ContextCompat.getColor(this@CamConAtv, text))
                mBinding.picTime.setTextColor(ContextCompat.getColor(this@CamConAtv, text))
                if (!setFull) {
                    mBinding.picTime.setTextColor(ContextCompat.getColor(this@CamConAtv, R.color.unplay))
                }

                // Clears the battery image before setting the drawable for the chosen colour.
                mBinding.imgBattery.setImageResource(0)
                if (setFull) {
                    mBinding.imgBattery.setImageResource(R.drawable.battery_level_aerg_mstar_white)
                    mBinding.imgSd.setColorFilter(
                        ContextCompat.getColor(
                            this@CamConAtv,
                            R.color.white
                        )
                    )
                } else {
                    //改为黑色
                    mBinding.imgBattery.setImageResource(R.drawable.battery_level_aerg_mstar_black)
                    mBinding.imgSd.setColorFilter(
                        ContextCompat.getColor(
                            this@CamConAtv,
                            R.color.black
                        )
                    )
                }
            }
        }

        // The local playLy here is the control_ly layout, not mBinding.playLy.
        val playLy = findViewById<ConstraintLayout>(R.id.control_ly)
        if (setFull) {
            //隐藏顶部区域
            val attrs = this.window.attributes
            attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            this.window.attributes = attrs
            this.window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            // Immersive mode together with HIDE_NAVIGATION hides the navigation bar, and
            // FULLSCREEN hides the status bar.
            val option =
                View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            window.decorView.systemUiVisibility = option
            val constraintSet = ConstraintSet()
            // Copies the constraints from the landscape layout resource onto control_ly.
            constraintSet.clone(this, R.layout.activity_con_atv_land)
            constraintSet.applyTo(playLy)

            setFullScreenIcon(R.color.white)
        } else {
            //显示顶部区域
            val attrs = this.window.attributes
            attrs.flags = (attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv())
            this.window.attributes = attrs
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            val constraintSet = ConstraintSet()
            // Restores the portrait constraints from activity_cam_con_atv.
            constraintSet.clone(this, R.layout.activity_cam_con_atv)
            mBinding.viewCamFile.setImageResource(R.mipmap.cam_alb)
            constraintSet.applyTo(playLy)

            setFullScreenIcon(R.color.black)

            // On API 23 and later, LIGHT_STATUS_BAR asks for dark status-bar icons; this
            // assignment replaces the VISIBLE value set just above.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                val win = this.window
                val decorView = win.decorView
                //设置顶部状态栏深色字体
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                win.setTitleColor(this.getColor(R.color.black))
            }
            // SD state is refreshed only when returning to portrait.
            mViewModel.updateSdState()

            modeVideoIsvisible(videoLyShow)
        }
        // Either shutter tag holding stop_rec_stop means recording is active, so recTime is shown
        // again after the layout swap. Example: viewAction.tag == stop_rec_stop gives isShowRec
        // true.
        val isShowRec =
            mBinding.viewAction.tag == R.mipmap.stop_rec_stop || mBinding.fullAction.tag == R.mipmap.stop_rec_stop
        mBinding.viewFullScreen.visibility = if (setFull) View.GONE else View.VISIBLE
        mBinding.recTime.visibility = if (isShowRec) View.VISIBLE else View.GONE
        if (mBinding.recTime.visibility == View.VISIBLE) {
            if (setFull) {
                mBinding.recTime.setTextColor(ContextCompat.getColor(this, R.color.white))
            } else {
                mBinding.recTime.setTextColor(ContextCompat.getColor(this, R.color.white))
            }
        }

        // In full screen the "w," ratio makes the width follow the height; for example, a height
        // of 1080 px gives 1920 px for 16:9 and 1440 px for 4:3. The status bar is moved onto the
        // bottom of the player.
        if (setFull) {
            mBinding.viewSett.visibility = View.GONE
            mBinding.viewAction.visibility = View.GONE
            playLy.setBackgroundColor(resources.getColor(R.color.black))
            val constraintSet = ConstraintSet()
            constraintSet.clone(playLy)
            val mode = mViewModel.modeCurr
            if (mode == CameraMode.MODE0_VIDEO || mode == CameraMode.MODE1_VIDEO_SLOW ||
                mode == CameraMode.MODE2_VIDEO_LOOP || mode == CameraMode.MODE3_VIDEO_TIMELAPSE
            ) {
                constraintSet.setDimensionRatio(R.id.play_ly, "w,16:9")
            }
            if (mode == CameraMode.MODE4_PHOTO || mode == CameraMode.MODE5_PHOTO_AUTO ||
                mode == CameraMode.MODE6_PHOTO_BLURT || mode == CameraMode.MODE7_PHOTO_TIMER
            ) {
                constraintSet.setDimensionRatio(R.id.play_ly, "w,4:3")
            }
            constraintSet.applyTo(playLy)
            val params = mBinding.statusBar.layoutParams as ConstraintLayout.LayoutParams
            // -1 is ConstraintLayout's unset value, so it removes the old top-to-bottom link
            // before the status bar is anchored to the bottom.
            params.topToBottom = -1
            params.bottomToBottom = mBinding.viewPlayerContainer.id
            mBinding.statusBar.layoutParams = params
        } else {
            mBinding.viewSett.visibility = View.VISIBLE
            mBinding.viewAction.visibility = View.VISIBLE
            playLy.setBackgroundColor(resources.getColor(R.color.white))
            val constrainSet = ConstraintSet()
            constrainSet.clone(mBinding.playLy)
            val mode = mViewModel.modeCurr
            if (mode == CameraMode.MODE0_VIDEO || mode == CameraMode.MODE1_VIDEO_SLOW ||
                mode == CameraMode.MODE2_VIDEO_LOOP || mode == CameraMode.MODE3_VIDEO_TIMELAPSE
            ) {
                constrainSet.setDimensionRatio(R.id.viewPlayerContainer, "h,16:9")
            }
            if (mode == CameraMode.MODE4_PHOTO || mode == CameraMode.MODE5_PHOTO_AUTO ||
                mode == CameraMode.MODE6_PHOTO_BLURT || mode == CameraMode.MODE7_PHOTO_TIMER
            ) {
                constrainSet.setDimensionRatio(R.id.viewPlayerContainer, "h,4:3")
            }
            constrainSet.applyTo(mBinding.playLy)
            val params = mBinding.statusBar.layoutParams as ConstraintLayout.LayoutParams
            params.bottomToBottom = -1
            params.topToBottom = mBinding.viewPlayerContainer.id
            mBinding.statusBar.layoutParams = params
        }
        // Reapplies the current enabled state, taken from fullViewSett. setAll true keeps
        // iconEnable from changing settings visibility again.
        iconEnable(mBinding.fullViewSett.isEnabled, mViewModel.modeCurr, true)
        // After 300 ms, if a recording or a photo countdown is active, both settings buttons are
        // hidden again, which overrides the VISIBLE set above during the layout swap.
        Handler().postDelayed(
            {
                if (mBinding.viewAction.tag == R.mipmap.stop_rec_stop || mBinding.picTime.visibility == View.VISIBLE) {
                    mBinding.viewSett.visibility = View.GONE
                    mBinding.fullViewSett.visibility = View.GONE
                }
            }, 300
        )
        // In MODE5_PHOTO_AUTO both shutter buttons are enabled again after iconEnable runs.
        if (mViewModel.modeCurr == CameraMode.MODE5_PHOTO_AUTO) {
            setEnableAction(true)
        }
    }

    override fun updatePtzProtect(protect: Boolean) {

    }

    override fun updatePtzSupport(supported: Boolean) {
    }

    /**
     * Shows SD usage as "used/total"; first is the total and second the used amount, both in MB.
     * Example: (30534.0, 512.5) gives "512.5 MB/29.8 GB". The number format uses the device's
     * default locale.
     */
    @SuppressLint("SetTextI18n")
    override fun updateSdSpace(space: Pair<Double, Double>) {
        println("sdfstudfusdjhfgv ${space.first} ${space.second}")
        // Values below 1024 stay in MB; larger values are divided by 1024 and shown in GB, both
        // with one decimal.
        fun transText(size: Double): String {
            return if (size < 1024) {
                "%.1f MB".format(size) // 如果小于1024MB，保留一位小数
            } else {
                val curValue = size / 1024
                "%.1f GB".format(curValue) // 如果大于等于1024MB，转换为GB并保留一位小数
            }
        }

        val total = transText(space.first)
        val used = transText(space.second)
        // A zero total leaves the label's visibility as sdState set it, but the text is still
        // written.
        if (space.first != 0.0)
            mBinding.sdSpace.visibility = View.VISIBLE
        mBinding.sdSpace.text = "${used}/${total}"
    }
}
