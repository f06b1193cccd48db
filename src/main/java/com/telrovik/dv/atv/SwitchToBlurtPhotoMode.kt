/*
 * Puts the camera into blurt photo mode; only if the mode change succeeds, it refreshes that
 * mode's picture resolution and marks its tag on the main thread.
 */
package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CamConQZAtv.switchToBlurtPhotoMode() {
    if (mViewModel.setCamWorkMode(CameraMode.MODE6_PHOTO_BLURT)) {
        mViewModel.refreshPicResolution(CameraMode.MODE6_PHOTO_BLURT)

        withContext(Dispatchers.Main) { changTagAllMode(R.id.mode6_continuous_pic, CameraMode.MODE6_PHOTO_BLURT) }
    }
}
