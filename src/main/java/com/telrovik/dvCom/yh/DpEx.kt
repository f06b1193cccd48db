package com.telrovik.dvCom.yh

import android.content.res.Resources

/** This many dp in pixels at the screen density, rounded to the nearest pixel: 1.dp is 3 at density 2.75. */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** This many dp in pixels at the screen density, unrounded. */
val Float.dp: Float
    get() = this * Resources.getSystem().displayMetrics.density

/** Function form of [dp]: 1.getDp(). */
@JvmName("intGetDp")
fun Int.getDp(): Int = dp
