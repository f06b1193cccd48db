/*
 * Adds a lifecycle observer that passes every event, or only observeEvent when it is given, to
 * block, and removes itself once the owner reaches ON_DESTROY.
 */
package com.telrovik.dvCom.yh.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 观察这个[Lifecycle]的事件，界面销毁时自动移除观察者
 */
inline fun LifecycleOwner.observe(
    observeEvent: Lifecycle.Event? = null,
    crossinline block: (Lifecycle.Event) -> Unit
) {
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            //在界面销毁的时候自动取消观察者
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Removal comes before the block runs, so a block waiting for ON_DESTROY still
                // receives that last event.
                source.lifecycle.removeObserver(this)
            }
            if (observeEvent == null || event == observeEvent) {
                block.invoke(event)
            }
        }
    })
}
