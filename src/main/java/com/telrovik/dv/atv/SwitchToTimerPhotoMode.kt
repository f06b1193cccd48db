/*
 * Puts the camera into timer photo mode; if the mode is accepted, it refreshes that mode's picture
 * resolution and marks the timer tag on the main thread.
 */
package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CamConQZAtv.switchToTimerPhotoMode() {
    if (mViewModel.setCamWorkMode(CameraMode.MODE7_PHOTO_TIMER)) {
        mViewModel.refreshPicResolution(CameraMode.MODE7_PHOTO_TIMER)

        withContext(Dispatchers.Main) { changTagAllMode(R.id.mode7_time_pic, CameraMode.MODE7_PHOTO_TIMER) }
    }
}
