/*
 * Puts the camera into video mode, refreshing the MP4 resolution and the mode tag only if
 * setCamWorkMode succeeds.
 */
package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CamConQZAtv.switchToVideoMode() {
        if (mViewModel.setCamWorkMode(CameraMode.MODE0_VIDEO)){
            mViewModel.refreshMp4Resolution(CameraMode.MODE0_VIDEO)
            // Only changTagAllMode runs on Main. The function then resumes on the caller's
            // dispatcher.
            withContext(Dispatchers.Main){
                changTagAllMode(R.id.mode0_rec, CameraMode.MODE0_VIDEO)
            }
        }
}
