/*
 * Puts the camera into plain photo mode and, when that succeeds, refreshes picture resolution
 * before marking the mode tag on the main thread.
 */
package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CamConQZAtv.switchToPhotoMode() {
    if (mViewModel.setCamWorkMode(CameraMode.MODE4_PHOTO)) {
        mViewModel.refreshPicResolution(CameraMode.MODE4_PHOTO)

        withContext(Dispatchers.Main) { changTagAllMode(R.id.mode4_pic, CameraMode.MODE4_PHOTO) }
    }

}
