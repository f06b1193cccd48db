/*
 * Stores an optional listener for a local album page; its interface declares no members.
 */
package com.telrovik.dv.viewmodel

import com.telrovik.dvCom.yh.vmdNow.BsVmdNow

class AlbLocalFrgmVmd : BsVmdNow() {

    private var event: EventListener? = null

    fun initListener(event: EventListener) {
        this.event = event
    }
    interface EventListener {

    }
}
