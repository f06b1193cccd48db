/*
 * Holds two app-wide AppEvent channels, each seeded with an EmptyEvent so it holds a value before
 * any real event is posted.
 */
package com.telrovik.dv.apC

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.telrovik.dvCom.yh.vmdNow.EventLiveData

class AppViewModel(
    application: Application
) : AndroidViewModel(application) {

    var apEvsahfgdas = EventLiveData<AppEvent>()
    var apEvFerasjdgayh = EventLiveData<AppEvent>()

    /** Other screens' names for the same two channels. */
    val appEvents get() = apEvsahfgdas
    /**
     * Each alias reads the var on every access, so it follows a reassigned channel.
     */
    val appEvent get() = apEvsahfgdas
    val homeEvents get() = apEvFerasjdgayh
    val homeAppEvent get() = apEvFerasjdgayh

    init {
        apEvsahfgdas.value = AppEvent.EmptyEvent()
        apEvFerasjdgayh.value = AppEvent.EmptyEvent()
    }

}
