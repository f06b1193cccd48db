/*
 * Runs the timer-photo countdown by polling mode7Time every 200 ms and pushing it to the UI on the
 * main thread. The loop ends when mode7Time is empty, or when it reads "0" after at least one
 * pass. On that "0" path it also clears photoing and shows loading. Afterwards it resets the time
 * display, re-enables icons for MODE, and reports a full SD card once.
 */
package com.telrovik.dv.viewmodel

import com.telrovik.dv.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun CamConAtvVmd.mode7CountdownAction() {
    // Starts as a single space so the empty-string exit check does not fire before the first
    // display.
    mode7Time = " "
    var nowCountdown = 0
    while (true) {
        if (mode7Time == "") {
            break
        } else {
            nowCountdown++
            withContext(Dispatchers.Main) {
                event.setCamTimePic(mode7Time, true)
            }
            delay(200)
            // 倒计时超过 0 秒且时间为 0 则退出
            if (mode7Time.trim() == "0" && nowCountdown >= 1) {
                // 停止计时
                mode7Time = ""
                photoing = false
                loadingTrue()
                break
            }
        }
    }
    withContext(Dispatchers.Main) {
        event.setCamTimePic("0", false)
    }
    event.iconEnable(true, MODE)
    if (sdFull) {
        event.toast(R.string.jadhasjkdgayhsjd)
        // Clearing the flag keeps the same toast from showing after the next countdown.
        sdFull = false
    }
}
