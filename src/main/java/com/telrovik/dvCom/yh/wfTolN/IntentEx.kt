/*
 * Inline helpers that build an explicit Intent for an Activity class, let the caller's block set
 * extras or flags, then start it, optionally for a result with a request code.
 */
package com.telrovik.dvCom.yh.wfTolN

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

inline fun Activity.openActivity(activity: Class<out Activity>, block: Intent.() -> Unit) {
    val intent = Intent(this, activity)
    intent.block()
    startActivity(intent)
}

inline fun Fragment.openActivity(activity: Class<out Activity>, block: Intent.() -> Unit) {
    // requireContext throws IllegalStateException if the fragment is not attached, so call these
    // only while attached.
    val intent = Intent(requireContext(), activity)
    intent.block()
    startActivity(intent)
}

inline fun Fragment.openActivityResult(activity: Class<out Activity>, requestCode:Int, block: Intent.() -> Unit) {
    val intent = Intent(requireContext(), activity)
    intent.block()
    startActivityForResult(intent,requestCode)
}
