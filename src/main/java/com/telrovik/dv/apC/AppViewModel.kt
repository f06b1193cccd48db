package com.telrovik.dv.apC

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.telrovik.dvCom.yh.vmdNow.UPekLvDa

class AppViewModel(
    application: Application
) : AndroidViewModel(application) {

    var ApEvsahfgdas = UPekLvDa<AppEvent>()
    var apEvFerasjdgayh = UPekLvDa<AppEvent>()

    /**
     * Each holder starts with an EmptyEvent instead of having no value.
     */
    init {
        ApEvsahfgdas.value = AppEvent.EmptyEvent()
        apEvFerasjdgayh.value = AppEvent.EmptyEvent()
    }

}
