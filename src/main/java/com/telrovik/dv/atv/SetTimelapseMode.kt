/*
 * Switches the camera to timelapse mode. Only if setCamWorkMode returns true does it refresh the
 * MP4 resolution and update the mode tags on the main thread.
 */
package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CamConAtv.setTimelapseMode() {
    if (mViewModel.setCamWorkMode(CameraMode.MODE3_VIDEO_TIMELAPSE)){
        mViewModel.refreshMp4Resolution(CameraMode.MODE3_VIDEO_TIMELAPSE)
        withContext(Dispatchers.Main) { changTagAllMode(R.id.mode3_timelapse_rec, CameraMode.MODE3_VIDEO_TIMELAPSE) }
    }
}
