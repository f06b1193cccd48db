package com.telrovik.dvCS.dvcsLos

/**
 * Observer of [CSEvAkt] events.
 */
interface CsEvsadObvSAd {
    /**
     * Called when an event is reported.
     *
     * @param event type [CSEvAkt]
     */
    fun jianTingmaBzd(event: CSEvAkt)
}

typealias CameraEventObserver = CsEvsadObvSAd
