/*
 * Forwards each recording tick to the view model's listener, using a coroutine in its
 * viewModelScope. When the active case is MSCs, the callback asks the camera for loop minutes on
 * every tick and wraps the shown time within each loop. When a loop is complete it stops the timer
 * and refreshes the loop time. The shared isFirst flag is sent with the first tick and then
 * cleared.
 */
package com.telrovik.dv.viewmodel

import androidx.lifecycle.viewModelScope
import com.telrovik.MstCS.MSCs
import com.telrovik.dv.bc.getCase
import com.telrovik.dvCSManager.CSManager
import kotlinx.coroutines.launch

class RecTimerCallback(private val vmd: CamConAtvVmd) : (Int, Boolean) -> Unit {
    override fun invoke(time: Int, isRecording: Boolean) {
        // stop() reports (0, false) once more; a stopped recording shows no time.
        if (!isRecording) return
        vmd.viewModelScope.launch {
            // 调用接口获取循环录像分钟数
            if (CSManager.activeCase is MSCs) {
                val loopTime = getCase(vmd).getLoopTime().data.toInt()
                // The loop period is loopTime × 60. For loopTime 3 the period is 180, so time 200
                // shows as 20 and time 180 shows as 0.
                if (loopTime > 0) {
                    // 有循环的情况
                    vmd.event.refreshTimeRec(time % (loopTime * 60),-1, vmd.isFirst)
                } else {
                    // 无循环的情况
                    vmd.event.refreshTimeRec(time ,-1, vmd.isFirst)
                }
                vmd.isFirst = false

                // 检查是否达到循环时间
                if (loopTime > 0 && time == loopTime * 60) { // 达到循环时间
                    // 停止计时
                    vmd.recTimer.stop()

                    // 刷新循环时间
                    vmd.refreshLoopTime()
                }
            } else {
                // For any other case, the raw time is shown with no loop handling.
                vmd.event.refreshTimeRec(time,-1,vmd.isFirst)
                vmd.isFirst = false
            }
        }
    }
}
