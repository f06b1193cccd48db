package com.telrovik.dv.atv

import android.util.Log
import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode

private class ViewActionTap(private val atv: CamConQZAtv) : () -> Unit {
    override fun invoke() {
        // The tag holds a mipmap id for the current action. A missing tag gives 0, which matches
        // no branch, so the tap does nothing.
        val viewActionTag = (atv.mBinding.viewAction.tag as Int?) ?: 0
        Log.d("QZControlActivity", "sauidfguiafgyufg " + atv.mViewModel.modeCurr)
        when (viewActionTag) {
            R.mipmap.start_pic_start -> {
                // The timer photo mode has its own call; every other mode shares photoOtherMode.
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
