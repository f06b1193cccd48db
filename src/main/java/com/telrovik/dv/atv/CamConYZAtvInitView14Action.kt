package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Switches the camera to loop video mode and updates the mode tabs on the main thread.
class CamConYZAtvInitView14Action(private val atv: CamConYZAtv) {
    suspend fun invoke() {
        if (atv.mViewModel.setCamWorkMode(CameraMode.MODE2_VIDEO_LOOP)) {
            atv.mViewModel.refreshMp4Resolution(CameraMode.MODE2_VIDEO_LOOP)
            // The tabs are views, so they must be updated on the main thread, whatever dispatcher
            // runs invoke.
            withContext(Dispatchers.Main) {
                atv.changTagAllMode(R.id.mode2_loop_rec, CameraMode.MODE2_VIDEO_LOOP)
            }
        }
    }
}
