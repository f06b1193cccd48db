/*
 * Restarts playback only when the scope is active and playback ended in error. It stops playback,
 * shows loading, waits 1 s and plays again. If intentionalStop is set, it clears the flag and
 * skips the restart.
 */
package com.telrovik.dv.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CamConAtvVmd.playCompleteAction(scope: CoroutineScope, error: Boolean) {
    if (scope.isActive) {
        // 播放异常时重新开始播放
        if (error) {
            // 主动停止时设置 intentionalStop = true，这样播放会停止，但不会重启
            if (intentionalStop) {
                // Resetting the flag here means only this one error is ignored, so the next error
                // restarts playback again.
                intentionalStop = false
                return
            }
            stopPlay()
            loadingTrue()
            delay(1000)
            play()
        }
    }
}
