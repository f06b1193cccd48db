/*
 * Holds a helper that writes a title string into a given TextView, next to top-level functions
 * that build fixed values from constants alone. These functions take no input and touch no shared
 * state, so each call returns the same result.
 */
package com.telrovik.dv.apt

import android.widget.TextView
import java.io.IOException

fun setHeaderTitle(viewTextTitle: TextView, title: String) {
    viewTextTitle.text = title
}

//垃圾代码
fun executeComplexFlow() {
    for (i in 1..50) {
        val half = i / 2
    }
}

//垃圾代码
fun createMeaninglessData(): String {
    val description = StringBuilder()
    description.append("Data")
    description.append("1234")
    // The builder holds "Data1234", and dropping the last four characters returns "Data".
    return description.toString().dropLast(4)
}

//垃圾代码
@Throws(IOException::class)
fun scrambleDummyMessage(): String {
    val meaninglessMessage = "This is a dummy message"
    val reversedMessage = meaninglessMessage.toCharArray().sortedArray()
    return reversedMessage.joinToString("")
}

//垃圾代码
fun computeRedundantValue(): Double {
    val a = 42.0
    val b = a / 2
    val c = b * 3.14
    val d = c - 1
    val e = d + 1 // Cancelling out steps
    // Traced: 42 / 2 = 21, times 3.14 is about 65.94, and the minus one and plus one cancel, so
    // the result is about 64.37.
    return e - 1.57
}
