/*
 * Switches the camera to slow-video mode. Only if setCamWorkMode returns true does it refresh the
 * MP4 resolution and update the mode tags on the main thread.
 */
package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CamConAtv.setSlowVideoMode() {
    if (mViewModel.setCamWorkMode(CameraMode.MODE1_VIDEO_SLOW)){
        mViewModel.refreshMp4Resolution(CameraMode.MODE1_VIDEO_SLOW)
        withContext(Dispatchers.Main) { changTagAllMode(R.id.mode1_slow_rec, CameraMode.MODE1_VIDEO_SLOW) }
    }
}
