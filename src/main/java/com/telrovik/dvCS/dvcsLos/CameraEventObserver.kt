package com.telrovik.dvCS.dvcsLos

/**
 * Observer of [CSEvAkt] events.
 */
interface CameraEventObserver {
    /**
     * Called when an event is reported.
     *
     * @param event type [CSEvAkt]
     */
    fun onEvent(event: CSEvAkt)
}

