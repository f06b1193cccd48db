/*
 * Switches to video mode and, only on success, refreshes MP4 resolution, then updates the mode tag
 * on the main thread.
 */
package com.telrovik.dv.atv

import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CamConYZAtv.setVideoModeAndRefresh() {
    if (mViewModel.setCamWorkMode(CameraMode.MODE0_VIDEO)) {
        mViewModel.refreshMp4Resolution(CameraMode.MODE0_VIDEO)
        withContext(Dispatchers.Main) { videoModeTagUpdate() }
    }
}
