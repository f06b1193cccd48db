package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Switches the camera to time-lapse video mode and updates the mode tabs on the main thread.
class CamConYZAtvInitView15Action(private val atv: CamConYZAtv) {
    suspend fun invoke() {
        // The resolution refresh comes after a successful switch, so it reads the time-lapse mode
        // rather than the previous one.
        if (atv.mViewModel.setCamWorkMode(CameraMode.MODE3_VIDEO_TIMELAPSE)) {
            atv.mViewModel.refreshMp4Resolution(CameraMode.MODE3_VIDEO_TIMELAPSE)
            withContext(Dispatchers.Main) {
                atv.changTagAllMode(R.id.mode3_timelapse_rec, CameraMode.MODE3_VIDEO_TIMELAPSE)
            }
        }
    }
}
