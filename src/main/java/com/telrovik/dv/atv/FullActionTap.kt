package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CsWmJk

class FullActionTap(private val activity: CamConAtv) : () -> Unit{
    override fun invoke() {
        val btn = activity.mBinding.fullAction
        // A null tag becomes 0 and matches no branch. The icon id in the tag selects the action.
        when ((btn.tag ?: 0) as Int)  {
            R.mipmap.start_pic_start -> { // start photo
                // Timer photo mode takes its own capture path.
                if (activity.mViewModel.modeCurr == CsWmJk.MODE7_PHOTO_TIMER)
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
