/*
 * Ties LiveData observers to a LifecycleOwner. obsv uses the lifecycle-aware observe and also adds
 * a hook that removes the observer on ON_DESTROY. obsvFev uses observeForever, so the observer
 * gets values whatever the owner's state, and the same kind of hook is what detaches it. The hook
 * unregisters itself after removing the observer, so neither side keeps a reference to the other.
 */
package com.telrovik.dvCom.yh.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * 观察这个[Lifecycle]的事件，界面销毁时自动移除观察者
 */
inline fun LifecycleOwner.observe(
    observeEvent: Lifecycle.Event? = null,
    crossinline block: (Lifecycle.Event) -> Unit
) {
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {//在界面销毁的时候自动取消观察者
                source.lifecycle.removeObserver(this)
            }
            if (observeEvent == null || event == observeEvent) {
                block.invoke(event)
            }
        }
    })
}

/**
 * 销毁时自动解除LiveData的绑定
 */
fun <T> LiveData<T>.obsv(
    lifecycle: LifecycleOwner,
    observer: Observer<T>
) {
    lifecycle.lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // this@obsv refers to the LiveData receiver, because a bare removeObserver would
                // call the anonymous lifecycle observer's enclosing scope.
                this@obsv.removeObserver(observer)
                source.lifecycle.removeObserver(this)
            }
        }
    })
    // The destroy hook is registered before observe, so it is already in place when the LiveData
    // starts delivering.
    observe(lifecycle, observer)
}

/**
 * 与[LiveData.observeForever]使用一样，observeForever是没有绑定一个LifecycleOwner的，所以在用完必须要手动调用[LiveData.removeObserver]
 * 取消注册。而此方法会在页面销毁的时候自动取消注册
 */
fun <T> LiveData<T>.obsvFev(
    lifecycle: LifecycleOwner,
    observer: Observer<T>
) {
    lifecycle.lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                this@obsvFev.removeObserver(observer)
                source.lifecycle.removeObserver(this)
            }
        }
    })
    // observeForever delivers even while the owner is stopped, and it stops only when the hook at
    // 140 runs on ON_DESTROY.
    observeForever(observer)
}

/** Same as liveData.obsv(lifecycle, observer), with the LiveData passed first. */
@JvmName("obsvOn")
fun <T> obsv(liveData: LiveData<T>, lifecycle: LifecycleOwner, observer: Observer<T>) =
    liveData.obsv(lifecycle, observer)

/** Same as [obsv]: the observer is removed when the owner is destroyed. */
fun <T> LiveData<T>.observeAutoRemove(lifecycle: LifecycleOwner, observer: Observer<T>) =
    obsv(lifecycle, observer)
