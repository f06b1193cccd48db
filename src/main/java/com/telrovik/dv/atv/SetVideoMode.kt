/*
 * Switches the camera to plain video mode. Only if setCamWorkMode returns true does it refresh the
 * MP4 resolution and update the mode tags on the main thread.
 */
package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CamConAtv.setVideoMode() {
    if (mViewModel.setCamWorkMode(CameraMode.MODE0_VIDEO)){
        mViewModel.refreshMp4Resolution(CameraMode.MODE0_VIDEO)
        withContext(Dispatchers.Main) { changTagAllMode(R.id.mode0_rec, CameraMode.MODE0_VIDEO) }
    }
}
