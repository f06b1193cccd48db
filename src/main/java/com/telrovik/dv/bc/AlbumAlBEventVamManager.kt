package com.telrovik.dv.bc

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Album-wide events between screens: what one screen posts reaches every album page that observes,
 * on the poster's thread, until the observer's lifecycle is destroyed.
 */
object AlbumEventManager {

    sealed class AlbumEvent {
        //相机文件已删除: pages drop the items with these paths
        class FileRemove(val pathList: List<String>) : AlbumEvent()
    }

    private val observers = CopyOnWriteArrayList<(AlbumEvent) -> Unit>()

    fun observe(lifecycle: Lifecycle, block: (AlbumEvent) -> Unit) {
        observers.add(block)
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) observers.remove(block)
        })
    }

    fun post(event: AlbumEvent) {
        observers.forEach { it(event) }
    }
}
