package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Switches the camera to slow-motion video mode and updates the mode tabs on the main thread.
class CamConYZAtvInitView13Action(private val atv: CamConYZAtv) {
    suspend fun invoke() {
        // A failed switch skips both steps, so the tabs never show slow motion the camera didn't
        // accept.
        if (atv.mViewModel.setCamWorkMode(CameraMode.MODE1_VIDEO_SLOW)) {
            atv.mViewModel.refreshMp4Resolution(CameraMode.MODE1_VIDEO_SLOW)
            withContext(Dispatchers.Main) {
                atv.changTagAllMode(R.id.mode1_slow_rec, CameraMode.MODE1_VIDEO_SLOW)
            }
        }
    }
}
