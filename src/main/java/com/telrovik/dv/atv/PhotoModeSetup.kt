/*
 * Switches the camera to basic photo mode. Only on success does it refresh the picture resolution,
 * then run tagMode4Photo on the main thread.
 */
package com.telrovik.dv.atv

import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CamConAtv.setPhotoMode() {
    if (mViewModel.setCamWorkMode(CameraMode.MODE4_PHOTO)) {
        mViewModel.refreshPicResolution(CameraMode.MODE4_PHOTO)
        withContext(Dispatchers.Main) {
            tagMode4Photo()
        }
    }
}
