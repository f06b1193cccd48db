/*
 * Switches the camera to MODE6_PHOTO_BLURT; on success it refreshes that mode's picture resolution
 * and retags the UI on the main thread.
 */
package com.telrovik.dv.atv

import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 模式6连拍：设置设备模式 */
internal suspend fun CamConAtv.initMode6PhotoBlurt() {
    val result = mViewModel.setCamWorkMode(CameraMode.MODE6_PHOTO_BLURT)
    // A false result skips both steps.
    if (result) {
        mViewModel.refreshPicResolution(CameraMode.MODE6_PHOTO_BLURT)
        withContext(Dispatchers.Main) {
            tagMode6PhotoBlurt()
        }
    }
}
