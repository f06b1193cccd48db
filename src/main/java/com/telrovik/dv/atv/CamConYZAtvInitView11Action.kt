/*
 * Reads the icon id from the full-screen button's tag and makes the same view-model calls as the
 * normal button, so both when blocks must change together.
 */
package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode

// Same as the normal action button, for the full-screen action button.
class CamConYZAtvInitView11Action(private val atv: CamConYZAtv) : () -> Unit {
    override fun invoke() {
        // An untagged button gives 0, which matches no branch, so the tap has no effect.
        val ibIdFull =
            if (atv.mBinding.fullAction.tag == null) 0 else atv.mBinding.fullAction.tag as Int
        when (ibIdFull) {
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
