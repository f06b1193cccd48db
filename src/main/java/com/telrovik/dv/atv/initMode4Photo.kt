/*
 * Switches the camera to MODE4_PHOTO; only when that returns true does it refresh that mode's
 * picture resolution and retag the UI on the main thread.
 */
package com.telrovik.dv.atv

import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 模式4拍照：设置设备模式 */
internal suspend fun CamConAtv.initMode4Photo() {
    val result = mViewModel.setCamWorkMode(CameraMode.MODE4_PHOTO)
    // A false result leaves resolution and tags untouched.
    if (result) {
        mViewModel.refreshPicResolution(CameraMode.MODE4_PHOTO)
        withContext(Dispatchers.Main) {
            tagMode4Photo()
        }
    }
}
