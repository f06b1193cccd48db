/*
 * Puts the camera into auto photo mode and, only if that succeeds, refreshes picture resolution,
 * marks the auto tag on the main thread and hides the picture timer.
 */
package com.telrovik.dv.atv

import android.view.View
import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CamConQZAtv.switchToAutoPhotoMode() {
    if (mViewModel.setCamWorkMode(CameraMode.MODE5_PHOTO_AUTO)) {
        mViewModel.refreshPicResolution(CameraMode.MODE5_PHOTO_AUTO)

        withContext(Dispatchers.Main) { changTagAllMode(R.id.mode5_auto_pic, CameraMode.MODE5_PHOTO_AUTO) }

        mBinding.picTime.visibility = View.GONE
    }
}
