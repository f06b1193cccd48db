/*
 * Forms the abstract base for a device camera service. It holds the current work mode, identifiers
 * and the camera count, plus a registry of observers for device events. Subclasses override the
 * open hooks, whose defaults return placeholder results such as false, -1, an empty string or an
 * empty list. They record mode changes with syncCurrentWorkMode and report outcomes through
 * postResult, which maps a mode and a start/stop flag to a CameraAction, wraps it in a
 * CameraResult and sends it to every observer as a PlayerEvent.ResultEvent. release drops all
 * observers.
 */
package com.telrovik.dvCS

import com.telrovik.dvCS.CameraAction.*
import com.telrovik.dvCS.CameraMode.*
import com.telrovik.dvCS.dvcsBean.MediaJsdsd
import com.telrovik.dvCS.dvcsBean.TrackInfo
import com.telrovik.dvCS.dvcsLos.PlayerEvent
import com.telrovik.dvCS.dvcsLos.CameraEventObserver
import com.telrovik.dvCS.dvcsLos.CameraResult
import com.telrovik.dvCom.yh.httpTolNoe.ApiResult
import java.util.concurrent.CopyOnWriteArrayList

/**
 * @description 功能描述 跟设备的app交互的服务
 */
abstract class Case : CameraApi {
    // 字段定义
    private var currentMode: CameraMode = CASE_MODE_NONE
        private set

    fun getCurrentMode() = currentMode

    var supportWorkMode = listOf<String>()

    var cameraId: String = ""

    var liveStreamId: String = ""

    /**
     * -1 is the starting value until a subclass assigns a count.
     */
    var cameraNum: Int = -1

    // 缓存镜头对应的模式分辨率  <模式  mode   <镜头id  camId  支持的分辨率
    private val cameraResolutionMap = HashMap<CameraMode, HashMap<Int, TrackInfo>>()

    // 设备工作状态监听
    private val caseEventObserverList = CopyOnWriteArrayList<CameraEventObserver>()

    companion object {
        const val CAMERA_ID_FRONT = 0
        const val CAMERA_ID_REAR = 1
        const val CAMERA_ID_FRONT_REAR = 2
        const val CAMERA_ID_REAR_FRONT = 3
    }

    // 添加设备工作状态监听
    fun addEventObserver(observer: CameraEventObserver) {
        // addIfAbsent ignores a second registration, so each observer receives each event only
        // once.
        caseEventObserverList.addIfAbsent(observer)
    }

    // 取消监听 设备工作状态
    fun removeEventObserver(observer: CameraEventObserver) {
        caseEventObserverList.remove(observer)
    }

    // 广播设备工作状态
    @Synchronized
    protected fun dispatchEvent(akt: PlayerEvent) {
        // The copy-on-write list iterates over a snapshot, so observers can register or unregister
        // from inside onEvent. @Synchronized keeps dispatches from different threads from
        // interleaving.
        caseEventObserverList.forEach { it.onEvent(akt) }
    }

    open suspend fun applyCameraNum() {}

    open fun buBangDingEvsd() {}

    open fun bangDingEvsad() {}

    open suspend fun openEventConnection() {}

    open fun closeEventConnection() {}

    open suspend fun checkConnection(): ApiResult<Boolean> {
        return ApiResult(data = false)
    }

    open suspend fun getRecTime(): ApiResult<Int> {
        return ApiResult(data = -1)
    }

    open suspend fun getUuid(): String {
        return ""
    }

    open suspend fun connWiFitoChecksuaidgh(): ApiResult<Boolean> {
        return ApiResult(data = false)
    }

    open suspend fun lock(): ApiResult<Boolean> {
        return ApiResult(data = false)
    }

    open suspend fun albGetFileList(type: Int, page: Int): ApiResult<List<MediaJsdsd>> {
        return ApiResult(data = emptyList())
    }

    override fun release() {
        // Once this runs, later results and events reach no observer until new ones register.
        caseEventObserverList.clear()
    }

    // 拓展属性映射
    fun CameraMode.toModeValue(): String {
        // This returns an empty string when the mode has no entry in the supported list.
        return getSupportModeList().find { it.mode == this }?.value.orEmpty()
    }

    data class sdInfo(
        var hasCard: String = "", var totalSpace: Double = 0.0, var freeSpace: Double = 0.0
    )

    protected fun syncCurrentWorkMode(mode: CameraMode) {
        println(" syncCurrentWorkMode  mode=${mode} ")
        /**
         * Only the stored mode changes here; observers are not notified.
         */
        currentMode = mode
    }

    protected open fun postResult(
        mode: CameraMode,
        work: Boolean,
        success: Boolean,
        errorCode: Int = -1,
        freeNumber: Int = 0
    ) {
        // For example, MODE0_VIDEO with work=true maps to ActionVideoStart, and the result carries
        // errorCode -1 and freeNumber 0 unless the caller passes other values.
        val action = actionFor(mode, work)
        val res = CameraResult(action, success, mode, errorCode)
        res.freeNumber = freeNumber
        postResult(res)
    }

    protected open fun postResult(result: CameraResult) {
        println("sajkdvgbsajukdgais  ${result.action}")
        dispatchEvent(PlayerEvent.ResultEvent(result))
    }

    //  获取视频拍照的请求--一种模式到动作的
    private fun actionFor(mode: CameraMode, work: Boolean) = when (mode) {
        MODE0_VIDEO, MODE3_VIDEO_TIMELAPSE,
        MODE2_VIDEO_LOOP, MODE1_VIDEO_SLOW,
        CASE_MODE_VIDEO, CASE_MODE_VIDEO_SLOW, CASE_MODE_VIDEO_LOOP,
        CASE_MODE_VIDEO_TIMELAPSE
        -> if (work) ActionVideoStart else ActionVideoStop

        // Photo and timer-photo modes ignore the work flag. Any mode not listed, including
        // CASE_MODE_NONE, falls through to ActionVideoStop.
        MODE4_PHOTO,
        CASE_MODE_PHOTO, CASE_MODE_PHOTO_BLURT
        -> ActionOneShot

        MODE7_PHOTO_TIMER, CASE_MODE_PHOTO_TIMER
        -> ActionOneShotTimer

        MODE5_PHOTO_AUTO, CASE_MODE_PHOTO_AUTO -> if (work) ActionAutoCaptureStart
        else ActionAutoCaptureStop

        else -> ActionVideoStop
    }
}
