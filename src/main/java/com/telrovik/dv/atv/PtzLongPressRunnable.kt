/*
 * On long press, marks the press as triggered, sends one PTZ command at once, then resends it
 * every ptzRepeatIntervalMs through a runnable that reposts itself.
 */
package com.telrovik.dv.atv

import com.telrovik.QzCS.QZPr
import java.lang.Runnable

/** 长按持续发命令：先发一次，再按间隔重复。 */
private class PtzLongPressRunnable(
    private val atv: CamConQZAtv,
    private val direction: QZPr.PtzDirection,
    private val logMsg: String,
) : Runnable {
    override fun run() {
        atv.ptzLongPressTriggered = true
        atv.sendPtzCommand(direction, logMsg)
        // Kept on atv; the loop runs until this runnable is removed from ptzRepeatHandler.
        atv.ptzRepeatRunnable = object : Runnable {
            override fun run() {
                atv.sendPtzCommand(direction, logMsg)
                atv.ptzRepeatHandler.postDelayed(this, atv.ptzRepeatIntervalMs)
            }
        }
        atv.ptzRepeatHandler.postDelayed(atv.ptzRepeatRunnable!!, atv.ptzRepeatIntervalMs)
    }
}
