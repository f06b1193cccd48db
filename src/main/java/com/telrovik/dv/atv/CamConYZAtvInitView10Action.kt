/*
 * Turns a tap on the action button into a view-model call picked by the icon id in its tag: a
 * photo (the timed one in timer mode) or recordAllMode with true or false.
 */
package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode

// The action button's tag holds the icon it shows, which decides what a tap does.
class CamConYZAtvInitView10Action(private val atv: CamConYZAtv) : () -> Unit {
    override fun invoke() {
        // A null tag becomes 0, which no icon id matches, so the tap does nothing.
        val ibId = if (atv.mBinding.viewAction.tag == null) 0 else atv.mBinding.viewAction.tag as Int
        when (ibId) {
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
