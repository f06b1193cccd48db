package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode

private class FullActionTap(private val atv: CamConQZAtv) : () -> Unit {
    override fun invoke() {
        // Same dispatch as the viewAction tap, but driven by fullAction's tag. A missing tag gives
        // 0, which makes the tap a no-op.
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
