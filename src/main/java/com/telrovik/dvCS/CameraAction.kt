package com.telrovik.dvCS

/**
 * @description 功能描述 动作架构封装
 */

enum class CameraAction {
    // 空
    ActionNone,

    // 开始录像（视频/循环/缩时/慢动作）
    ActionVideoStart,

    // 停止录像（视频/循环/缩时/慢动作）
    ActionVideoStop,

    // 拍照
    ActionOneShot,

    // 定时拍照
    ActionOneShotTimer,

    // 自动拍照
    ActionAutoCaptureStart,
    /**
     * Stops the automatic capture begun by ActionAutoCaptureStart.
     */
    ActionAutoCaptureStop,

    // 开始长曝光拍照
    ActionLongExposureShotStart,
    /**
     * Ends the long exposure shot begun by ActionLongExposureShotStart.
     */
    ActionLongExposureShotStop;
}

