/*
 * Repeats a callback on the main thread at a fixed interval and passes it a counter and a
 * recording flag. start sets the counter and limit and schedules the first run. Each run then
 * reschedules itself. stop cancels everything and reports zero.
 */
package com.telrovik.dvCom.yh.ext

import android.os.Handler
import android.os.Looper

class TimerTaskExecutor(
    private val task: (elapsedTime: Int, isRec: Boolean) -> Unit,
    private val interval: Long,
) : Runnable {
    private var count = false
    private var time = 0
    private var maxTime = -1
    private var isRec = true
    /**
     * Because the handler uses the main looper, task always runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun run() {
        if (count) {
            time++
        }
        // Once a limit is set the counter stops there: start(10, 12) reports 10, 11, 12, 12 and so
        // on.
        maxTime.takeIf { it != -1 && time >= it }?.let {
            time = it
        }
        task(time, isRec)
        // Clearing pending posts before reposting leaves a single scheduled run, even after start
        // has been called twice.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(this, interval)
    }

    fun isStarting() = count

    /** Property form of isStarting(). */
    val isStarting: Boolean
        /**
         * The JVM name stops this getter from clashing with the isStarting() function.
         */
        @JvmName("starting") get() = count

    fun start(time: Int = -1, max: Int = -1, isRec: Boolean = true) {
        maxTime = max
        this.isRec = isRec
        // A negative time means the callback still repeats, but the counter never advances.
        count = time >= 0
        if (time >= 0) this.time = time
        task(this.time, this.isRec)
        handler.postDelayed(this, interval)
    }

    fun stop() {
        time = 0
        isRec = false
        task(0, isRec)
        count = false
        handler.removeCallbacksAndMessages(null)
    }
}
