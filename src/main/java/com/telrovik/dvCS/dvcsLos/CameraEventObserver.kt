package com.telrovik.dvCS.dvcsLos

/**
 * Observer of [PlayerEvent] events.
 */
interface CameraEventObserver {
    /**
     * Called when an event is reported.
     *
     * @param event type [PlayerEvent]
     */
    fun onEvent(event: PlayerEvent)
}

