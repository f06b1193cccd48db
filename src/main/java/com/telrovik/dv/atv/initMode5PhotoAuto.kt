/*
 * Switches the camera to MODE5_PHOTO_AUTO; on success it refreshes that mode's picture resolution
 * and retags the UI on the main thread.
 */
package com.telrovik.dv.atv

import android.view.View
import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 模式5自动拍照：设置设备模式 */
internal suspend fun CamConAtv.initMode5PhotoAuto() {
    val result = mViewModel.setCamWorkMode(CameraMode.MODE5_PHOTO_AUTO)
    if (result) {
        mViewModel.refreshPicResolution(CameraMode.MODE5_PHOTO_AUTO)
        withContext(Dispatchers.Main) {
            tagMode5PhotoAuto()
        }
        // Reached only after a successful switch, once the main-thread tagging has returned.
        mBinding.picTime.visibility = View.GONE
    }
}
