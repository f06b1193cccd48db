/*
 * Switches to photo mode and, only on success, refreshes picture resolution, then updates the mode
 * tag on the main thread.
 */
package com.telrovik.dv.atv

import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CamConYZAtv.setPhotoModeAndRefresh() {
    if (mViewModel.setCamWorkMode(CameraMode.MODE4_PHOTO)) {
        mViewModel.refreshPicResolution(CameraMode.MODE4_PHOTO)
        withContext(Dispatchers.Main) { photoModeTagUpdate() }
    }
}
