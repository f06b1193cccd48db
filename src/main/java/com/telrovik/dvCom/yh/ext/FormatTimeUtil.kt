/*
 * Turns durations into "HH:MM:SS" text, from whole seconds or from milliseconds, and adds small
 * helpers: date formatting that yields an empty string on a bad pattern, list joining, copying a
 * list into an ArrayList, and a lazy value with no locking. The Int overloads only convert and
 * forward, so every duration path ends in formatTime(Int) or millisecondToTime(Long).
 */
package com.telrovik.dvCom.yh.ext

import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

/**
 * Example: 3725 seconds gives h=1, m=2, s=5 and "01:02:05". Each part is padded to at least two
 * digits, and 360000 seconds gives "100:00:00".
 */
fun formatTime(se: Int): String {
    val h = se / 3600
    val m = (se % 3600) / 60
    val s = (se % 60)
    return if (h == 0) String.format("%02d:%02d:%02d", h, m, s) else String.format(
        "%02d:%02d:%02d",
        h,
        m,
        s
    )
}

/**
 * Takes off whole hours, then whole minutes, then whole seconds by subtracting each part's
 * milliseconds, and leftover milliseconds are dropped. Example: 3723500 ms gives 1 h, 2 min, 3 s
 * and "01:02:03".
 */
fun millisecondToTime(ms: Long): String {
    var seconds = ms
    val hour = TimeUnit.MILLISECONDS.toHours(seconds)
    seconds -= TimeUnit.HOURS.toMillis(hour)
    val minute = TimeUnit.MILLISECONDS.toMinutes(seconds)
    seconds -= TimeUnit.MINUTES.toMillis(minute)
    val second = TimeUnit.MILLISECONDS.toSeconds(seconds)
    seconds -= TimeUnit.SECONDS.toMillis(second)
    return String.format("%02d", hour) + ":" + String.format(
        "%02d",
        minute
    ) + ":" + String.format("%02d", second)
}

/** Same as formatTime(se), called on the seconds: time.formatTime(). */
@JvmName("formatTimeOf")
fun Int.formatTime() = formatTime(this)

/** Same as millisecondToTime(ms) for an Int count of milliseconds. */
fun millisecondToTime(ms: Int) = millisecondToTime(ms.toLong())

/** Same as millisecondToTime(ms), called on the milliseconds: time.millisecondToTime(). */
@JvmName("millisecondToTimeOf")
fun Int.millisecondToTime() = millisecondToTime(toLong())

/**
 * A pattern that SimpleDateFormat rejects throws here and gives "" instead.
 */
fun Long.format(sample: String) = try {
    SimpleDateFormat(sample).format(this)
} catch (e: Exception) {
    ""
}


fun to(list: List<*>) = list.joinToString()

inline fun <reified T> List<T>.toArrayList() = ArrayList<T>().also { it.addAll(this) }

/**
 * With LazyThreadSafetyMode.NONE there is no synchronization, so the value must be first read from
 * one thread only.
 */
inline fun <T> lazyFast(noinline block: () -> T): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE, block)
