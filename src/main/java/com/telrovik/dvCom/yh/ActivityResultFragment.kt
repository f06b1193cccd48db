/*
 * Forwards an activity result received by the fragment to a callback set beforehand, so the caller
 * gets the request code, result code and data.
 */
package com.telrovik.dvCom.yh

import android.content.Intent
import androidx.fragment.app.Fragment

class ActivityResultFragment : Fragment() {

  companion object {
    const val NAME = "ActivityResultFragment_op"
    const val REQUEST_CODE = 18745
  }

  var callback: ((Int, Int, Intent?) -> Unit)? = null

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    callback?.invoke(requestCode, resultCode, data)
    // Clearing makes the callback one-shot: a later result with no new callback set is dropped.
    callback = null
  }
}
