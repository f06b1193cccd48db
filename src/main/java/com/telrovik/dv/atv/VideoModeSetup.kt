/*
 * Switches the camera to basic video mode. Only on success does it refresh the MP4 resolution,
 * then update the video icons on the main thread.
 */
package com.telrovik.dv.atv

import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CamConAtv.setVideoMode() {
    if (mViewModel.setCamWorkMode(CameraMode.MODE0_VIDEO)) {
        mViewModel.refreshMp4Resolution(CameraMode.MODE0_VIDEO)
        withContext(Dispatchers.Main) {
            updateVideoTags()
        }
    }
}
