/*
 * Switches the camera to loop-video mode. Only if setCamWorkMode returns true does it refresh the
 * MP4 resolution and update the mode tags on the main thread.
 */
package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CamConAtv.setLoopVideoMode() {
    if (mViewModel.setCamWorkMode(CameraMode.MODE2_VIDEO_LOOP)){
        mViewModel.refreshMp4Resolution(CameraMode.MODE2_VIDEO_LOOP)
        withContext(Dispatchers.Main) { changTagAllMode(R.id.mode2_loop_rec, CameraMode.MODE2_VIDEO_LOOP) }
    }
}
