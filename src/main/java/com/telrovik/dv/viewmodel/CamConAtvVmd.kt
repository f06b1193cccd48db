/*
 * Drives a camera-control screen. It binds to the active device connection held in `case` and
 * keeps one live-stream player. User actions (record, capture in several photo modes, zoom,
 * pan-tilt, opening the album or settings) become suspend calls on `case`, and the results go back
 * through an EventListener that the screen supplies. Device pushes arrive in onEvent and update
 * shared flags such as photoing, mode5Tag, sdFull, mode5Time and mode7Time, which the capture
 * methods read in their loops and branches. initListener must run before anything else because
 * almost every method uses the lateinit event. Lifecycle callbacks stop and restart the stream,
 * pause battery polling and unbind on destroy, and MStar devices differ from the rest in heartbeat
 * timing, push format and which path drives record state.
 */
package com.telrovik.dv.viewmodel

import android.os.Handler
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import com.telrovik.MstCS.MStarCase
import com.telrovik.QzCS.QZPr
import com.telrovik.YzCS.YZCs
import com.telrovik.dv.R
import com.telrovik.dv.apC.AllContext
import com.telrovik.dv.bc.case
import com.telrovik.dvCS.CameraAction
import com.telrovik.dvCS.CameraMode
import com.telrovik.dvCS.CameraMode.CASE_MODE_NONE
import com.telrovik.dvCS.CameraMode.CASE_MODE_PHOTO
import com.telrovik.dvCS.CameraMode.MODE0_VIDEO
import com.telrovik.dvCS.CameraMode.MODE4_PHOTO
import com.telrovik.dvCS.CameraMode.MODE5_PHOTO_AUTO
import com.telrovik.dvCS.CameraMode.MODE6_PHOTO_BLURT
import com.telrovik.dvCS.CameraMode.MODE7_PHOTO_TIMER
import com.telrovik.dvCS.dvcsBean.RecordSettings
import com.telrovik.dvCS.dvcsLos.CameraEventObserver
import com.telrovik.dvCS.dvcsLos.CameraResult
import com.telrovik.dvCS.dvcsLos.PlayerEvent
import com.telrovik.dvCS.dvcsPer.LiveStreamPlayer
import com.telrovik.dvCS.dvcsPer.LiveStreamPlayerListener
import com.telrovik.dvCSManager.CSManager
import com.telrovik.dvCom.yh.ext.TimerTaskExecutor
import com.telrovik.dvCom.yh.vmdNow.LoadingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Registered with case as a CameraEventObserver in initListener and removed in onLifecycleDestroy,
 * so onEvent receives device pushes between those two calls.
 */
class CamConAtvVmd : LoadingViewModel(),CameraEventObserver {
    /**
     * Callbacks implemented by the screen; every UI change goes through them. Both sides read and
     * write sdState: only "0" lets album, capture and record proceed, "1" and "3" each show their
     * own toast, and any other value blocks the action without a toast.
     */
    interface EventListener {
        var sdState: String
        fun iconEnable(work: Boolean, mode: CameraMode,ifFull: Boolean = false)
        fun loadingRing(load: Boolean)
        fun changTagAllMode(id: Int, mode: CameraMode)
        fun changRecOrPho(rec: Boolean)
        fun toast(id: Int)
        fun setCamTimePic(text: String,work: Boolean)
        fun yesToSet()
        fun yesToAlb()
        fun showDiaCloseApp()
        fun setEnableAction(work: Boolean)
        fun setTimeRec(resolutionText: String)
        fun setZoomText(zoom: String)
        fun setRecTime(time: Int)
        fun setTimeInterval(interval: String)
        fun refreshTimeRec(minute: Int,maxTime: Int = 60, isFirst: Boolean = false)
        fun setRecIsVisable(b: Boolean)
        fun updateSdSpace(space: Pair<Double,Double>)
        fun setBatteryLevel(full: Boolean, level: Int)
        fun picTimeVisable(): Boolean
        fun onRecordState(result: CameraResult)

        suspend fun initCamState(workState: RecordSettings)
        fun updatePtzSupport(supported: Boolean)
        fun updatePtzProtect(ptzProtect: Boolean)
    }

    /**
     * Set true before each stop that this class starts itself (pause, album, settings).
     */
    var intentionalStop = false
    /**
     * True while a capture is in progress, whether it was started here or reported by a 5003 push.
     * mode7TimePhoto uses it to choose between starting and stopping, and the 5003 handler uses it
     * to tell captures started here from captures started on the device.
     */
    var photoing = false
    /**
     * True while auto-capture is running. photoOtherMode's countdown loop keeps going while it is
     * set, and the next photoOtherMode call takes the stop branch and clears it on success.
     */
    var mode5Tag = false
    /**
     * The delayed re-enable scheduled by photoOtherMode. In burst mode, a 5003 status "0" cancels
     * it and schedules its own, so icons come back one second after the device reports completion.
     */
    var jobBlurt: Job?= null
    var playwidth = 0
    var playheight = 0
    /**
     * Recording time passed to setRecTime. The JSON path multiplies recodtime by 1000 (12 becomes
     * 12000), while the MStar path stores rec_time exactly as received.
     */
    var recTime = 0
    /**
     * Set by an MStar sd_status push. photoOtherMode and recordAllMode check it after their device
     * call, reset their state, show the full-card toast and clear it.
     */
    var sdFull = false
    /**
     * Assigned in initListener. Reading it earlier, including from player callbacks or pushes,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var event: EventListener
    private var liveViewPlayer: LiveStreamPlayer? = null
    val player: LiveStreamPlayer? get() = liveViewPlayer

    /**
     * Stores the listener and registers this observer. One coroutine then starts the stream, waits
     * 300 ms before opening the event connection and stays in the heartbeat loop until
     * viewModelScope is cancelled. play does nothing if setPlayer has not yet created the player.
     */
    fun initListener(event: EventListener) {
        this.event = event
        case.bangDingEvsad()
        case.addEventObserver(this)
        viewModelScope.launch {
            play("initListener")
            delay(300)
            case.openEventConnection()
            // Heartbeat loop: MStar devices every 5 s (skipped while downloading), others every 30 s
            while (true) {
                // activeCase is checked on every pass, so a change of active device changes the
                // heartbeat interval on the next iteration.
                if (CSManager.activeCase is MStarCase) {
                    if (!(AllContext.get() as AllContext).downing) case.sendHeartbeat()
                    delay(5000)
                } else {
                    case.sendHeartbeat()
                    delay(30_000)
                }

            }

        }
    }

    /**
     * The first initCamerData run only clears this flag and skips play(), because initListener
     * already started the stream. Every later run, which means every later resume, restarts the
     * stream.
     */
    var firstInit = true
    var isFirst = true
    /**
     * Created on first use with a 1000 ms period. LazyThreadSafetyMode.NONE does no locking, so
     * the first access has to stay on one thread.
     */
    val recTimer: TimerTaskExecutor by lazy(mode = LazyThreadSafetyMode.NONE) {
        TimerTaskExecutor(RecTimerCallback(this), 1000)
    }

    /**
     * Reads the recording time from the device and only prints it; nothing is stored or shown.
     */
    fun refreshLoopTime() {
        viewModelScope.launch {
            val time = case.getRecTime()
            println("123->refreshLoopTime  time=${time.data.toInt()}")
        }
    }

    /**
     * Runs on every resume. It disables icons and fetches device status, applying resolution and
     * initial state only when that call succeeds. It publishes work modes only when the list is
     * non-empty, so an empty answer keeps the previous list. Then it reads the battery and, after
     * 200 ms, restarts the stream (except on the first run) and refreshes SD state before enabling
     * icons again.
     */
    fun initCamerData() {
        viewModelScope.launch {
            event.iconEnable(false,CASE_MODE_NONE)
            loadingTrue()
            val areStatus = case.getDeviceStatus()
            if (areStatus.success) {
               android.util.Log.i("CamConAtvVmd", "resolution=${areStatus.data.resolution}")
                event.setTimeRec(areStatus.data.resolution)
                event.initCamState(areStatus.data)
            }
            val workMode = case.supportWorkMode
            if (workMode.isNotEmpty()) {
                _supportWorkMode.value = workMode
            }
            refreshBatteryLevel()
            delay(200)
            if (!firstInit) { play() } else { firstInit = false }
            updateSdState()

            event.iconEnable(true,CASE_MODE_NONE)


        }
        // Polls the battery every 5 s. Pause clears pollBattery to skip polls, and resume sets it
        // again.
        if (batteryJob?.isActive != true) batteryJob = viewModelScope.launch {
            while (true) {
                if (pollBattery) {
                    refreshBatteryLevel()
                }
                delay(5_000)
            }
        }
    }
    /**
     * Forwards the zoom request to case. On JSON devices the zoom text shown to the user comes
     * from 5004 pushes, not from this call.
     */
    fun zoomDV(b: Boolean) {
        viewModelScope.launch {
            case.zoomDv(b)
        }
    }
    /**
     * Read by the battery poller on each 5 s tick. Clearing it skips polls but leaves the
     * coroutine running.
     */
    var pollBattery = true
    private var batteryJob: Job? = null
    /**
     * data.first goes to the full flag and data.second to the level. The result's success flag is
     * not checked.
     */
    suspend fun refreshBatteryLevel() {
        val result = case.getBatteryLevel()
        event.setBatteryLevel(result.data.first,result.data.second)
    }

    /**
     * Alias for MODE. The 2008 handler writes through it on the main dispatcher, while the capture
     * code reads MODE directly.
     */
    var modeCurr: CameraMode
        get() = MODE
        set(mode) {
        MODE = mode
    }

    private val _supportWorkMode = MutableStateFlow<List<String>>(emptyList())
    val supportWorkMode: StateFlow<List<String>> = _supportWorkMode.asStateFlow()
    /**
     * Current work mode, starting as CASE_MODE_NONE. It selects branches in photoOtherMode, in the
     * 5003 handling and in the MStar countdown parsing.
     */
    var MODE: CameraMode = CASE_MODE_NONE
    fun camEventStop() {
        case.closeEventConnection()
    }

    /**
     * Creates and attaches the player only once, so later calls keep the first player even when
     * given a new ViewGroup. If case returns no player, nothing is stored and a later call tries
     * again.
     */
    fun setPlayer(viewGroup: ViewGroup) {
        if (liveViewPlayer == null) {
            val liveViewPlayer = case.getLiveStreamPlayer() ?: return
            liveViewPlayer.attach(viewGroup, playerListener)
            this.liveViewPlayer = liveViewPlayer
        }
    }

    private val playerListener = object : LiveStreamPlayerListener {
        override fun onPlayPrepare() {
            android.util.Log.d("CamConAtvVmd", "onPlayPrepare")
        }

        // The first rendered frame is the point where both the loading ring and the loading state
        // are cleared after a play.
        override fun onFirstFrameRender() {
            event.loadingRing(false)
            loadingFalse()
            android.util.Log.d("CamConAtvVmd", "onFirstFrameRender")
        }

        override fun onPlayComplete(error: Boolean) {
            viewModelScope.launch {
                // The `this` passed here is the new coroutine's CoroutineScope, not the listener.
                playCompleteAction(this, error)
            }
            android.util.Log.d("CamConAtvVmd", "onPlayComplete $error")
        }

        // Keeps the raw size and publishes it as the ratio. videoRatio stays 1:1 until the first
        // size report.
        override fun onVideoSize(width: Int, height: Int) {
            println("==play onVideoSize  width=$width  height=$height")
            playwidth = width
            playheight = height
            updateVideoSize(Pair(width, height))
        }
    }

    private val _videoRatio = MutableStateFlow(Pair(1, 1))
    val videoRatio: StateFlow<Pair<Int, Int>> = _videoRatio.asStateFlow()

    fun updateVideoSize(size: Pair<Int, Int>) {
        _videoRatio.value = size
    }

    /**
     * The stop runs inside a coroutine, and it does nothing while no player exists.
     */
    fun stopPlay() {
        android.util.Log.i("CamConAtvVmd", "stopPlay")
        viewModelScope.launch {
            liveViewPlayer?.stop()
        }
    }

    /**
     * Requests the stream URL from case on every call, so each restart uses the address the device
     * currently reports.
     */
    internal fun play(tag: String="") {
        android.util.Log.i("CamConAtvVmd", "play $tag")
        viewModelScope.launch {
            liveViewPlayer?.play(case.getLiveStreamUrl().data ?: "")
        }
    }

    /**
     * Reloads device state and turns battery polling back on; the battery job itself survives
     * pauses.
     */
    override fun onLifecycleResume() {
        super.onLifecycleResume()
        initCamerData()
        pollBattery = true
    }

    override fun onLifecyclePause() {
        super.onLifecyclePause()
        intentionalStop = true
        stopPlay()
        pollBattery = false
    }

    /**
     * Undoes initListener in reverse: it releases the player, unregisters this observer, closes
     * the event connection and calls buBangDingEvsd.
     */
    override fun onLifecycleDestroy() {
        super.onLifecycleDestroy()
        liveViewPlayer?.release()


       case.removeEventObserver(this)
        case.closeEventConnection()
        case.buBangDingEvsd()
    }

    /**
     * The resolution text is updated only when the device returns non-null data.
     */
    fun refreshMp4Resolution(mode: CameraMode) {
        viewModelScope.launch {
            val videoSize = case.getMp4FblCurr(mode)
            videoSize.data?.let {
                android.util.Log.i("CamConAtvVmd", "videoSize=$it")
                event.setTimeRec(it)
            }

        }

    }
    fun refreshPicResolution(mode: CameraMode) {
        viewModelScope.launch {
          val imageSize = case.getPicFblCurr(mode)
            imageSize.data?.let {
                android.util.Log.i("CamConAtvVmd", "imageSize=$it")
                event.setTimeRec(it)
            }


        }

    }
    /**
     * Checks the SD state before anything else. Only with sdState "0" does it stop the stream,
     * wait 1 s and then call yesToAlb, so the stream is already stopped when the album opens.
     */
    fun gotoCamAlb() {
       loadingTrue()
        intentionalStop = true
        viewModelScope.launch {
            if (event.sdState != "0") {
                loadingFalse()
                if (event.sdState == "1") event.toast(R.string.vgasdvahkdbhjua)
                if (event.sdState == "3") event.toast(R.string.text_car_error)
                return@launch
            }
            liveViewPlayer?.stop()
            android.util.Log.i("CamConAtvVmd", "gotoCameraAlbum stopPlay")
            delay(1_000)
            event.yesToAlb()
            loadingFalse()
        }
    }
    /**
     * Same sequence as gotoCamAlb but with no SD check: stop the stream, wait 1 s, then yesToSet.
     */
    fun gotoCamSet() {
        loadingTrue()
        intentionalStop = true
        viewModelScope.launch {
            liveViewPlayer?.stop()
            println("233441 stopP")
            delay(1_000)
            event.yesToSet()
            loadingFalse()

        }
    }
    /**
     * Suspends for at least 2 s after the mode request, even when it fails, and returns only the
     * success flag. MODE is not changed here.
     */
    suspend fun setCamWorkMode(mode: CameraMode): Boolean {
        loadingTrue()
       val setmodes =  case.set2Mode(mode)
        delay(2_000)

        loadingFalse()
        println("soighdfuisdgfyu " + setmodes.resultCode)
        return setmodes.success

    }
    /**
     * Toggles a timed capture based on photoing. On the first tap, photoing is false: it calls
     * capture(CASE_MODE_PHOTO, true), sets photoing and starts the countdown helper. On the next
     * tap, photoing is true: it calls capture(CASE_MODE_PHOTO, false), and on success resets
     * mode7Time, photoing and the countdown display.
     */
    fun mode7TimePhoto() {
        viewModelScope.launch {
            if (!photoing) {
                loadingTrue()
                if (event.sdState != "0") {
                    loadingFalse()
                    if (event.sdState == "1") event.toast(R.string.vgasdvahkdbhjua)
                    if (event.sdState == "3") event.toast(R.string.text_car_error)
                    return@launch
                }
                event.iconEnable(false,MODE)
                val photos = case.capture(CASE_MODE_PHOTO, !photoing)
                // Set even when the capture call fails, so the next tap goes to the stop branch.
                photoing = true
                println("iusgythfuisythfu 11 "  + photoing)
                viewModelScope.launch {
                    mode7CountdownAction()
                }

                if (photos.success) {
                    // Handler() binds to the current thread's looper, here the main thread that
                    // viewModelScope runs on. The action button is enabled again 1.5 s later.
                    val handler = Handler()
                    handler.postDelayed({
                        event.setEnableAction(true)
                    },1500)
                    viewModelScope.launch {
                        delay(1_000)
                        loadingFalse()
                    }
                }
                println("iusgythfuisythfu 22 "  + photoing)
            } else {
                loadingTrue()
                val photos = case.capture(CASE_MODE_PHOTO, false)
                if (photos.success) {
                    event.iconEnable(true, MODE)
                    mode7Time = "0"
                    photoing = false
                    delay(500)
                    event.setCamTimePic("0",false)
                    loadingFalse()
                } else {
                    loadingFalse()
                }
            }

        }
    }

    /**
     * Countdown texts written by device pushes (JSON 5003 or MStar cap_countdown). photoOtherMode
     * shows mode5Time every 200 ms.
     */
    var mode7Time =  ""
    var mode5Time =  ""
    /**
     * Handles capture in all non-timer modes, branching on MODE. When mode5Tag is false it starts
     * a capture. In auto mode with the timer visible it only enables the action button and
     * returns. In auto mode otherwise it runs the countdown loop until mode5Tag is cleared. Other
     * modes wait 300 ms, check sdFull and reach the delayed re-enable. When mode5Tag is true it
     * sends capture(CASE_MODE_PHOTO, false); on success it clears mode5Tag, which ends a loop
     * still running in an earlier call.
     */
    fun photoOtherMode() {
        viewModelScope.launch {
            if (!mode5Tag) {
                loadingTrue()
                if (event.sdState != "0") {
                    loadingFalse()
                    if (event.sdState == "1") event.toast(R.string.vgasdvahkdbhjua)
                    if (event.sdState == "3") event.toast(R.string.text_car_error)
                    return@launch
                }
                event.iconEnable(false,MODE)
                val photos = case.capture(MODE4_PHOTO, !photoing)
                photoing = true
                println("  ======> photo r=${photos.data}")
                if (photos.success) {
                    println("sdufgasyuftgys " + event.picTimeVisable())
                    if (MODE == MODE5_PHOTO_AUTO && event.picTimeVisable()) {
                        event.setEnableAction(true)
                        mode5Tag = false
                        return@launch
                    } else {
                        println("Lsaodgasjhudgauisdgh: " + MODE + " " + photoing)
                        if (MODE == MODE5_PHOTO_AUTO) {
                            loadingFalse()
                            mode5Tag = true
                            val handler = Handler()
                            handler.postDelayed(
                                {
                                    event.setEnableAction(true)
                                }, 1500)
                            println("ioshdfusdhfsfsfh " + mode5Tag + " " + sdFull)
                            // Show the auto-capture countdown until the mode is stopped
                            while (mode5Tag) {
                                // A full card ends the loop early: it resets the display, icons
                                // and photoing, shows the full-card toast and clears sdFull.
                                if (sdFull) {
                                    event.setCamTimePic("0",false)
                                    event.iconEnable(true,MODE)
                                    loadingFalse()
                                    photoing = false
                                    event.toast(R.string.jadhasjkdgayhsjd)
                                    sdFull = false
                                    return@launch
                                }
                                event.setCamTimePic(mode5Time,true)
                                delay(200)
                            }
                            // Reached once another call or a push clears mode5Tag; it hides the
                            // countdown, then the 300 ms wait and the sdFull check follow.
                            event.setCamTimePic("0",false)
                        }
                        delay(300)
                        if (sdFull) {
                            event.iconEnable(true,MODE)
                            loadingFalse()
                            event.toast(R.string.jadhasjkdgayhsjd)
                            photoing = false
                            sdFull = false
                            return@launch
                        }
                    }
                }

                // Also reached when the capture call fails, so icons and photoing are reset one
                // second later in every outcome that does not return early.
                jobBlurt = viewModelScope.launch {
                    delay(1_000)
                    event.iconEnable(true, MODE)
                    photoing = false
                    loadingFalse()
                }
            } else {
                // loadingFalse runs either way, but mode5Tag is cleared only on success, so a
                // failed stop leaves the loop in the earlier call running.
                loadingTrue()
                val photos = case.capture(CASE_MODE_PHOTO, false)
                if (photos.success) {
                    event.iconEnable(true, MODE)
                    mode5Time = "0"
                    mode5Tag = false
                }
                loadingFalse()
            }

        }

    }

    /**
     * Starts (work true) or stops recording, always with MODE0_VIDEO whatever MODE is. For YZCs
     * devices the local timer and the stop state are handled here; other devices get them from
     * pushes in onEvent. Loading is held 300 ms after the call, or 1.5 s in total for a stop (300
     * + 1200).
     */
    fun recordAllMode(work: Boolean) {
        loadingTrue()
        viewModelScope.launch {
            if (event.sdState != "0") {
                loadingFalse()
                if (event.sdState == "1") event.toast(R.string.vgasdvahkdbhjua)
                if (event.sdState == "3") event.toast(R.string.text_car_error)
                return@launch
            }
            val record = case.record(MODE0_VIDEO, work)
            if (record.success) {
                println("Selected vehicle: " + "skaidhauisdhauiddasd")
                if (CSManager.activeCase is YZCs) {
                    if (work) {
                        event.setRecTime(0)
                        // The isStarting guard keeps a second start from restarting a running
                        // timer.
                        if (!recTimer.isStarting()) {
                            recTimer.start(0)
                        }
                    } else {
                        if (recTimer.isStarting()) recTimer.stop()
                        event.onRecordState(CameraResult(CameraAction.ActionVideoStop,true,MODE))
                    }
                }
            }
            delay(300)
            println("uifgasdyutayufgy " + work)
            if (!work) {
                delay(1_200)
            }
            loadingFalse()
            // Checked after the loading delay, so a full-card push that arrived meanwhile ends the
            // recording state and shows the full-card toast.
            if (sdFull) {
                event.onRecordState(CameraResult(CameraAction.ActionVideoStop,true,MODE))
                sdFull = false
                event.toast(R.string.jadhasjkdgayhsjd)
            }

        }
    }
    /**
     * hasCard is copied into sdState, which all the SD checks above read. The space pair is passed
     * as (total, free).
     */
    fun updateSdState() {
        viewModelScope.launch {
            val sdInfo = case.getSdInfo()
            event.sdState = sdInfo.hasCard
            event.updateSdSpace(Pair(sdInfo.totalSpace,sdInfo.freeSpace))
        }
    }
    /**
     * Dispatches device events by type. InfoEvent checks the info text for one fixed marker and,
     * when found, shows the close-app dialog. ResultEvent drives the record timer and error
     * toasts, and DataEvent carries device pushes. The remaining types forward PTZ flags or
     * resolution text to the listener.
     */
    override fun onEvent(akt: PlayerEvent) {
        when(akt) {
            is PlayerEvent.InfoEvent -> {
                // !! throws NullPointerException if an InfoEvent arrives with null info.
                if (akt.info!!.contains("连接异常")) {
                    event.showDiaCloseApp()
                }
            }

            is PlayerEvent.ResultEvent -> {
                // For successful results: MStar devices report record state here, a video start
                // resets the display and starts the timer from 0, and a video stop halts the timer
                // and refreshes SD space.
                if (akt.result.success) {
                    if (CSManager.activeCase is MStarCase) event.onRecordState(akt.result)
                    if (akt.result.action == CameraAction.ActionVideoStart) {
                        event.setRecTime(0)
                        recTimer.start(0)
                    }
                    if (akt.result.action == CameraAction.ActionVideoStop) {
                        if (recTimer.isStarting())
                        recTimer.stop()
                        updateSdState()
                    }
                }
               // For MStar devices, loading is cleared on every result, success or failure;
               // failures also show a toast chosen by getErrorInfoMsg.
               if (CSManager.activeCase is MStarCase) loadingFalse()
                if (!akt.result.success) {
                    event.toast(getErrorInfoMsg(akt.result.errorCode))
                }
            }
            is PlayerEvent.DataEvent -> {
                // MStar devices send key=value text, all others send JSON
                if (CSManager.activeCase !is MStarCase) {
                    var data = parseJsonData(akt.data.toString())
                    // A push without an "event" key maps to null and matches no branch.
                    when(data["event"]) {
                        "5001" -> {
                            if(data["status"] == "1"){
                                // A missing recodtime becomes 0, but a non-numeric value makes
                                // toInt throw NumberFormatException.
                                val time = data["recodtime"]?.toInt() ?: 0
                                println("sdfyusdgfyusgfyujdgsfy " + time)
                                recTime = time * 1000
                                event.setRecTime(recTime)
                                event.onRecordState(CameraResult(CameraAction.ActionVideoStart,true,MODE))
                            }
                            else {
                                event.onRecordState(CameraResult(CameraAction.ActionVideoStop,true,MODE))
                                event.setRecIsVisable(false)
                            }
                        }
                        "5002" -> {
                            // A missing status becomes the text "null", which then blocks SD-gated
                            // actions without a toast.
                            event.sdState = data["status"].toString()
                            // Only status "0" schedules an SD refresh, 200 ms later on the handler
                            // thread.
                            if (data["status"] == "0")
                                Handler().postDelayed(
                                    {
                                        updateSdState()
                                    },
                                    200
                                )
                        }
                        "5003" -> {
                            // While a capture started here is running, 5003 only updates the
                            // countdown for the current mode. A countdown is kept only while
                            // status is "1", otherwise it is cleared to "". A timer's status "0"
                            // (its photo stored) comes after the timer helper has cleared photoing.
                            if (photoing || (MODE == MODE7_PHOTO_TIMER && data["status"] == "0")) {
                                if (MODE == MODE7_PHOTO_TIMER)
                                    mode7Time = if (data["status"].toString() == "1") data["countdown"].toString() else ""
                                println("ashfy7usagf7yas " + MODE +"  "+ mode5Tag)
                                // Setting mode5Tag here makes the next photoOtherMode call take
                                // the stop branch, even if the auto capture was not started by
                                // this view model.
                                if (MODE == MODE5_PHOTO_AUTO) {
                                    mode5Time = if (data["status"].toString() == "1") {
                                        if (!mode5Tag) mode5Tag = true
                                        "${data["countdown"]}"
                                    } else
                                        ""
                                }
                                // Burst completion replaces the pending jobBlurt re-enable with
                                // one timed from this push.
                                if (MODE == MODE6_PHOTO_BLURT) {
                                    println("dsyufgsdyufgsyufg " + data["status"].toString() + " " + (data["status"] == "0"))
                                    if (data["status"] == "0") {
                                        jobBlurt?.cancel()
                                        viewModelScope.launch {
                                            delay(1_000)
                                            event.iconEnable(true,MODE)
                                            photoing = false
                                            loadingFalse()
                                        }
                                    }
                                }
                                if (MODE == MODE7_PHOTO_TIMER && data["status"] == "0") {
                                    viewModelScope.launch {
                                        delay(1_000)
                                        loadingFalse()
                                    }
                                }

                            } else {
                                // A capture started on the device: show its countdown, disable
                                // icons, keep the action button enabled in auto and timer modes,
                                // and mark photoing so later pushes take the branch above.
                                event.setCamTimePic("${data["countdown"]}",true)
                                event.iconEnable(false,MODE)
                                if (MODE == MODE5_PHOTO_AUTO || MODE == MODE7_PHOTO_TIMER) {
                                    event.setEnableAction(true)
                                }
                                photoing = true
                            }
                            // Completion in any mode: hide the countdown, enable icons unless auto
                            // mode is still tagged, and refresh SD space.
                            if (data["status"] == "0") {
                                event.setCamTimePic("0",false)
                                if (!mode5Tag) event.iconEnable(true,MODE)
                                updateSdState()
                            }
                        }
                        "5004" -> {
                            // A missing ratios key shows the text "null".
                            event.setZoomText("${data["ratios"]}")
                        }
                        "2008" -> {
                            // Names that initMode does not know map to CASE_MODE_NONE, which still
                            // differs from any real mode and triggers a restart. The stream is
                            // stopped, given 500 ms, restarted, and only then is modeCurr updated.
                            val curMode = initMode("${data["curworkmodename"]}")
                            if (curMode != modeCurr) {
                                viewModelScope.launch {
                                    loadingTrue()
                                    stopPlay()
                                    event.loadingRing(true)
                                    delay(500)
                                    play("Event 2008")
                                    withContext(Dispatchers.Main) {
                                        modeCurr = curMode
                                    }
                                    loadingFalse()
                                }
                            }
                        }
                    }
                } else {
                    // Takes everything after the last "time=", so a push ending in time=3 gives
                    // "3"; trailing text after the number is kept.
                    if (akt.data!!.contains("action=cap_countdown")) {
                        println("aslkjfaif " + MODE + " " + mode5Tag)
                        if (MODE == MODE7_PHOTO_TIMER) {
                            mode7Time = akt.data!!.split("time=").last().toString()
                        }
                        if (MODE == MODE5_PHOTO_AUTO) {
                            mode5Time = akt.data!!.split("time=").last().toString()
                        }
                    }
                    // contains("action=cap") also matches cap_countdown pushes, so in timer mode
                    // those reach the status check too.
                    if (akt.data!!.contains("action=cap") && MODE == MODE7_PHOTO_TIMER) {
                        if (akt.data!!.contains("status=")) {
                            if (akt.data!!.split("status=").last().contains("0")) {
                                loadingFalse()
                            }
                        }
                    }
                    if (akt.data!!.contains("action=sd_status")) {
                        if (akt.data!!.contains("status=")) {
                            val status = akt.data!!.split("status=")
                            if (status.contains("1")) {
                                event.sdState = "0"
                                Handler().postDelayed(
                                    {
                                        updateSdState()
                                    },
                                    200
                                )
                            }
                            if (status.contains("0")) {
                                event.sdState = "1"
                            }
                            if (status.contains("2")) {
                                event.setRecIsVisable(false)
                                if (recTimer.isStarting())
                                recTimer.stop()
                                sdFull = true
                            }
                        }
                    }
                    // Status text containing "0" stops a playing stream and shows the ring. Text
                    // containing "1" restarts only when a player exists and is not playing,
                    // because a null player gives null, which is not false.
                    if (akt.data!!.contains("action=rtsp")) {
                        rtsp = akt.data!!.split("status=").last().toString()
                        if (rtsp.contains("0")) {
                            println("System.out 1111 设备通知停流")
                            if (liveViewPlayer?.isPlaying() == true) {
                                stopPlay()
                                event.loadingRing(true)
                            }
                        } else if (rtsp.contains("1")) {
                            if (liveViewPlayer?.isPlaying() == false) {
                                play("Event rtsp==1")
                                event.loadingRing(false)
                            }
                        }
                    }
                    if (akt.data!!.contains("action=rec_time")) {
                        if (akt.data!!.contains("time=")) {
                            // Keeps the text between the last "time=" and the next newline, so
                            // "time=42\n..." gives 42. A non-numeric value makes toInt throw.
                            recTime = akt.data!!.split("time=").last().split("\n").first().toInt()
                            event.setRecTime(recTime)
                        }
                    }
                    if (akt.data!!.contains("action=rec")) {
                        // Excludes rec_time pushes, which also contain "action=rec" and are
                        // handled above.
                        if (!akt.data!!.contains("_time")) {
                            if (akt.data!!.contains("status=")) {
                                if (akt.data!!.split("status=").last().split("\n").first().contains("0")) {
                                    event.onRecordState(CameraResult(CameraAction.ActionVideoStop,true,MODE))
                                }
                            }
                        }
                    }
                }

            }

            is PlayerEvent.SupportEvent -> {
                // PTZ support and protection flags go straight to the listener.
                event.updatePtzSupport(akt.supported)
            }
            is PlayerEvent.PtZProtect -> {
                event.updatePtzProtect(akt.protected)
            }

            is PlayerEvent.vHaisiMp4 -> {
                // Both resolution events pass the size's string form to the same setTimeRec used
                // for device status.
                android.util.Log.i("CamConAtvVmd", "PlayerEvent.sizeSize=${akt.size}")
               event.setTimeRec(akt.size.toString())
                android.util.Log.i("CamConAtvVmd", "Videores2")
            }
            is PlayerEvent.iHaisiPic -> {
                android.util.Log.i("CamConAtvVmd", "PlayerEvent.sizeSize=${akt.size}")
                event.setTimeRec(akt.size.toString())
                android.util.Log.i("CamConAtvVmd", "Image2")
            }
        }
    }
    /**
     * Status text from the last MStar rtsp push.
     */
    var rtsp = ""
    /**
     * Maps a device work-mode name to a CameraMode; any name not listed, including an empty one,
     * gives CASE_MODE_NONE.
     */
    fun initMode(mode: String): CameraMode {
        when(mode){
            "NormalRecordeMode" -> return CameraMode.MODE0_VIDEO
            "SlowRecordeMode"   -> return CameraMode.MODE1_VIDEO_SLOW
            "LoopRecordeMode"   -> return CameraMode.MODE2_VIDEO_LOOP
            "TimeLapseMode"     -> return CameraMode.MODE3_VIDEO_TIMELAPSE
            "NormalCaptureMode" -> return CameraMode.MODE4_PHOTO
            "AutoCaptureMode"   -> return CameraMode.MODE5_PHOTO_AUTO
            "ContinueCaptureMode" -> return CameraMode.MODE6_PHOTO_BLURT
            "TimingCaptureMode" -> return CameraMode.MODE7_PHOTO_TIMER
            else -> return CameraMode.CASE_MODE_NONE
        }
    }
    /**
     * Flattens only top-level keys into strings, so numbers and strings compare the same way:
     * {"event":5001,"status":1} gives "5001" and "1". Nested objects become their JSON text.
     * Invalid JSON makes the JSONObject constructor throw JSONException, which nothing in onEvent
     * catches.
     */
    fun parseJsonData(jsonString: String): Map<String, String> {
        val jsonObject = JSONObject(jsonString)
        val parameters = mutableMapOf<String, String>()
        val keysIterator = jsonObject.keys()
        while (keysIterator.hasNext()) {
            val key = keysIterator.next()
            val value = jsonObject.get(key)
            parameters[key] = value.toString()
        }
        return parameters
    }
    /**
     * Runs SetPtzAction for the given direction in viewModelScope.
     */
    fun setPtz(direction: QZPr.PtzDirection) {
        viewModelScope.launch {
            SetPtzAction(direction).execute()
        }

    }

    /**
     * Codes 1 and 2 get their own strings, and every other code, including 0 and negative values,
     * gets the default. Code 1 uses the same string as the sdState "1" toast.
     */
    private fun getErrorInfoMsg(state: Int): Int {
        when(state) {
            1 -> return R.string.vgasdvahkdbhjua
            2 -> return R.string.gayhsdfjgasyudfgasd
            else -> return(R.string.uashjkdnjskadbnj)
        }
    }
}
