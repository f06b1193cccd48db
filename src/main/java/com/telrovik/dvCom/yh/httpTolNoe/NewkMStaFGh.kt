/*
 * Supplies one process-wide instance, created lazily under synchronization, that exposes a single
 * EventLiveData of NetState.
 */
package com.telrovik.dvCom.yh.httpTolNoe

import com.telrovik.dvCom.yh.vmdNow.EventLiveData

class NewkMStaFGh private constructor() {

    val mNetworkStateCallback = EventLiveData<NetState>()

    companion object {
        val instance: NewkMStaFGh by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            NewkMStaFGh()
        }
    }
}
