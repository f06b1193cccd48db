/*
 * Puts the camera into timelapse video mode and, on success, refreshes the video resolution
 * instead of the picture resolution.
 */
package com.telrovik.dv.atv

import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CamConQZAtv.switchToTimelapseVideo() {
    if (mViewModel.setCamWorkMode(CameraMode.MODE3_VIDEO_TIMELAPSE)) {
        mViewModel.refreshMp4Resolution(CameraMode.MODE3_VIDEO_TIMELAPSE)

        // Builds a timelapse switch for this receiver and invokes it at once on the main thread.
        withContext(Dispatchers.Main) { Mode3TimelapseSwitch(this@switchToTimelapseVideo)() }
    }
}
