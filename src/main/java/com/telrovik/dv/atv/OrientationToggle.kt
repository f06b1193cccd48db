/*
 * Toggles the activity between sensor portrait and sensor landscape when invoked. It reads
 * requestedOrientation, picks the other orientation, shows viewMainBack for portrait or hides it
 * for landscape, and applies the new orientation last.
 */
package com.telrovik.dv.atv

import android.content.pm.ActivityInfo
import android.util.Log
import android.view.View

import com.telrovik.dvCom.yh.ext.logD

/**
 * Implementing Function0 lets an instance be passed wherever a no-argument Unit callback is
 * expected.
 */
internal class OrientationToggle(
    private val activity: CamConQZAtv
) : Function0<Unit> {
    override fun invoke() {
        logD("requestedOrientation=" + activity.requestedOrientation)
        val currentOrientation = activity.requestedOrientation
        val newOrientation: Int
        // Not yet portrait: switch to sensor portrait, otherwise to sensor landscape
        if(currentOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT &&
            activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
            activity.requestedOrientation !=
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
            // UNSPECIFIED falls to the else branch, so from the default state the first call gives
            // landscape and the second gives portrait.
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            Log.d("QZControlActivity", "1111112311 1")
            activity.mBinding.viewMainBack.visibility = View.VISIBLE
        }else{
            Log.d("QZControlActivity", "1111112311 2")
            activity.mBinding.viewMainBack.visibility = View.GONE
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        // Setting requestedOrientation may recreate the activity unless orientation changes are
        // handled, so the view update above happens first.
        activity.requestedOrientation = newOrientation
    }

}
