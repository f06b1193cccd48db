/*
 * Adds small Android UI helpers as extensions: an enable property that also dims the view, toast
 * shortcuts, a click throttle and a lifecycle-aware delayed post. It also converts dp to pixels.
 * The click throttle keeps its timestamps in one global map shared by every view.
 */
package com.telrovik.dvCom.yh.ext

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Keys are view IDs, so views sharing an ID, including views with no ID, share one throttle.
 * Entries are never removed.
 */
val fastClickArray: HashMap<Int, Long> = HashMap()

var View.enable: Boolean
    get() = this.isEnabled
    set(value) {
        // The early return skips the alpha change when the state is already the same.
        if (this.isEnabled == value) return
        this.isEnabled = value
        this.alpha = if (value) 1.0f else 0.5f
    }


fun Context.toast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun Context.toast(msg: Int) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun Fragment.toast(msg: String) {
    // requireContext throws if the fragment is not attached.
    Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
}

fun Fragment.toast(msg: Int, gravity: Int = -1) {
    val toast = Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT)
    // The value -1 keeps the system's default toast position.
    if (gravity != -1) {
        toast.setGravity(gravity, 0, 0)
    }
    toast.show()
}

fun Activity.toast(msg: Int, gravity: Int = -1) {
    val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
    if (gravity != -1) {
        toast.setGravity(gravity, 0, 0)
    }
    toast.show()
}

fun View.unFastClick(block: () -> Unit, intervalTime: Long = 1000) {
    if (fastClickArray.containsKey(this.id)) { //防重复点击加入map中
        val preTime = fastClickArray[this.id] ?: 0L
        // Blocked clicks do not update the stored time. With clicks at 0, 600 and 1200 ms, the
        // first and last run and the middle one is dropped.
        if (System.currentTimeMillis() - preTime > intervalTime) {
            fastClickArray[this.id] = System.currentTimeMillis()
            block()
        }
    } else {
        fastClickArray[this.id] = System.currentTimeMillis()
        block()
    }
}

fun View.postDelayed(delayMillis: Long, lifecycle: Lifecycle, block: Runnable) {
    // The observer removes the pending block and itself on ON_DESTROY. It stays registered until
    // then, even after the block has run.
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                removeCallbacks(block)
                source.lifecycle.removeObserver(this)
            }
        }
    })
    postDelayed(block, delayMillis)
}

fun dip2px(context: Context, dpValue: Float): Int {
    val scale = context.resources.displayMetrics.density
    // Adding 0.5 rounds to the nearest pixel. For example, 3 dp at density 1.5 gives 4.5 + 0.5,
    // which is 5.
    return (dpValue * scale + 0.5f).toInt()
}

/** Same as dip2px(context, dpValue), called on the context: context.dip2px(16f). */
@JvmName("dip2pxOf")
fun Context.dip2px(dpValue: Float): Int = dip2px(this, dpValue)

/** Form with a trailing lambda, view.unFastClick { }, using the default 1000 ms interval. */
fun View.unFastClick(block: () -> Unit) = unFastClick(block, 1000)
