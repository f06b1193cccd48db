package com.telrovik.dvCS.dvcsBean

import com.telrovik.dvCS.CameraMode

/**
 * Defaults describe an idle recorder: no mode, not recording, no card, and resIndex -1.
 */
data class RecordSettings(
    var mode: CameraMode = CameraMode.CASE_MODE_NONE, // 当前模式
    var recording: Boolean = false, // 正在录像
    var recTime: Int = 0, // 录制的时间
    var hasSdcard: Boolean = false, // sdcard 是否存在
    var res: String = "", // 分辨率
    var resIndex: Int = -1, // 分辨率对应的值
    var version: String = "", // 版本号
    var soundRecord: Boolean = false, // 录像时是否录音
    var resolution: String = "" // 分辨率
)

