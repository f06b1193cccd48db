package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CsWmJk

class ViewActionTap(private val activity: CamConAtv) : () -> Unit{
    override fun invoke() {
        val btn = activity.mBinding.viewAction
        // A null tag becomes 0, which matches no branch, so the tap does nothing. The tag holds
        // the icon currently shown on the button.
        val action = (btn.tag ?: 0) as Int
        println("sauidfguiafgyufg ${activity.mViewModel.modeCurr}")
        when (action)  {
            R.mipmap.start_pic_start -> { // start photo
                // Timer photo mode has its own capture path. Every other mode uses photoOtherMode.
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
