/*
 * Sends taps on the view action button to photo or recording commands, based on the icon id held
 * in the button's tag. The branches match the full-action handlers. Both classes log the current
 * camera mode before choosing, one with println and the QZ one with Log.d.
 */
package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode
import android.util.Log

class ViewActionTap(private val activity: CamConAtv) : () -> Unit{
    override fun invoke() {
        val btn = activity.mBinding.viewAction
        // An unset tag becomes 0, which matches no branch, so the tap is ignored.
        val action = (btn.tag ?: 0) as Int
        println("sauidfguiafgyufg ${activity.mViewModel.modeCurr}")
        when (action)  {
            R.mipmap.start_pic_start -> { // start photo
                // Timer-photo mode has its own capture call. Any other current mode goes through
                // photoOtherMode.
                if (activity.mViewModel.modeCurr == CameraMode.MODE7_PHOTO_TIMER)
                    activity.mViewModel.mode7TimePhoto()
                else
                    activity.mViewModel.photoOtherMode()
            }

            R.mipmap.rcd_stop_ac -> { // start rec
                activity.mViewModel.recordAllMode(true)
            }

            R.mipmap.stop_rec_stop -> { // stop rec
                activity.mViewModel.recordAllMode(false)
            }
        }
    }
}

internal class ViewActionTapQZ(private val atv: CamConQZAtv) : () -> Unit {
    override fun invoke() {
        // A null tag falls back to 0, which leaves the when with no match.
        val viewActionTag = (atv.mBinding.viewAction.tag as Int?) ?: 0
        Log.d("QZControlActivity", "sauidfguiafgyufg " + atv.mViewModel.modeCurr)
        when (viewActionTag) {
            R.mipmap.start_pic_start -> {
                if (atv.mViewModel.modeCurr == CameraMode.MODE7_PHOTO_TIMER) {
                    atv.mViewModel.mode7TimePhoto()
                } else {
                    atv.mViewModel.photoOtherMode()
                }
            }
            R.mipmap.rcd_stop_ac -> {
                atv.mViewModel.recordAllMode(true)
            }
            R.mipmap.stop_rec_stop -> {
                atv.mViewModel.recordAllMode(false)
            }
        }
    }
}
