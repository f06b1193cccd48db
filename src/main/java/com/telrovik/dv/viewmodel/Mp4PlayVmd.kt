/*
 * Holds an optional EventListener set by initListener and observes camera player events. onEvent
 * is empty, and onLifecycleDestroy runs the base cleanup before printing a log line.
 */
package com.telrovik.dv.viewmodel

import com.telrovik.dvCS.dvcsLos.PlayerEvent
import com.telrovik.dvCS.dvcsLos.CameraEventObserver
import com.telrovik.dvCom.yh.vmdNow.BsVmdNow

/**
 * Receives player events through CameraEventObserver but ignores them.
 */
class Mp4PlayVmd : BsVmdNow(), CameraEventObserver {

    private var event: EventListener? = null

    interface EventListener {

    }

    fun initListener(event: EventListener) {
        this.event = event
    }

    override fun onLifecycleDestroy() {
        super.onLifecycleDestroy()
        println("asuhfuasifhuisaf 11")
    }


    override fun onEvent(playerEvent: PlayerEvent) {
    }

}
