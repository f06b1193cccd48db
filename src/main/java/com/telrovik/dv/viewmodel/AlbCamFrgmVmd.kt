/*
 * Switches the case into album mode when a listener is attached and out of it on back, calling the
 * listener only when set2Mode reports success.
 */
package com.telrovik.dv.viewmodel

import androidx.lifecycle.viewModelScope
import com.telrovik.dv.bc.getCase
import com.telrovik.dvCS.CameraMode
import com.telrovik.dvCS.dvcsLos.PlayerEvent
import com.telrovik.dvCS.dvcsLos.CameraEventObserver
import com.telrovik.dvCom.yh.vmdNow.BsVmdNow
import kotlinx.coroutines.launch

class AlbCamFrgmVmd : BsVmdNow(), CameraEventObserver {
    /**
     * Set by initListener, which must run before back, because back's coroutine reads this field.
     */
    private lateinit var event: EventListener
    interface EventListener {
        fun onBack()
        fun initCamMode()
    }

    fun initListener(event: EventListener){
        this.event=event
        viewModelScope.launch {
            val rt= getCase().set2Mode(CameraMode.CASE_MODE_ALBUM_IN)
            // initCamMode is called only when the mode switch returns true in data; on false
            // nothing is called.
            if(rt.data) event.initCamMode()
        }
    }

    fun back(){
        loadingTrue()
        viewModelScope.launch {
            val rt= getCase().set2Mode(CameraMode.CASE_MODE_ALBUM_OUT)
            // Loading is cleared before the result is checked, so the indicator stops even when
            // the switch fails and onBack is skipped.
            loadingFalse()
            if(rt.data) event.onBack()
        }
    }
    /**
     * Player events are received but ignored.
     */
    override fun onEvent(akt: PlayerEvent) {
    }


}
