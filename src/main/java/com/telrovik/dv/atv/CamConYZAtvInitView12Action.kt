package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Switches the camera to normal video mode and updates the mode tabs on the main thread.
class CamConYZAtvInitView12Action(private val atv: CamConYZAtv) {
    suspend fun invoke() {
        // Resolution and tabs change only if the mode switch succeeds. A failed switch leaves both
        // as they were.
        if (atv.mViewModel.setCamWorkMode(CameraMode.MODE0_VIDEO)) {
            atv.mViewModel.refreshMp4Resolution(CameraMode.MODE0_VIDEO)
            withContext(Dispatchers.Main) {
                atv.changTagAllMode(R.id.mode0_rec, CameraMode.MODE0_VIDEO)
            }
        }
    }
}
