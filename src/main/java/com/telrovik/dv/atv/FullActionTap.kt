/*
 * Turns a tap on the full-screen action button into a camera command. The command is chosen from
 * the icon resource id stored in the button's tag: photo, start recording or stop recording. The
 * plain and QZ classes run the same logic for different activity types, and each can be called as
 * a no-argument function.
 */
package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode

class FullActionTap(private val activity: CamConAtv) : () -> Unit{
    override fun invoke() {
        val btn = activity.mBinding.fullAction
        // A missing tag becomes 0, which matches no branch, so the tap does nothing.
        when ((btn.tag ?: 0) as Int)  {
            R.mipmap.start_pic_start -> { // start photo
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

internal class FullActionTapQZ(private val atv: CamConQZAtv) : () -> Unit {
    override fun invoke() {
        // Same lookup as above: an unset tag falls back to 0 and is ignored.
        val fullActionTag = (atv.mBinding.fullAction.tag as Int?) ?: 0
        when (fullActionTag) {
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
