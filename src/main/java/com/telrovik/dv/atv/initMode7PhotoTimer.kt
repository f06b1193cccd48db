/*
 * Switches the camera to MODE7_PHOTO_TIMER; on success it refreshes that mode's picture resolution
 * and retags the UI on the main thread.
 */
package com.telrovik.dv.atv

import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 模式7延时拍照：设置设备模式 */
internal suspend fun CamConAtv.initMode7PhotoTimer() {
    val result = mViewModel.setCamWorkMode(CameraMode.MODE7_PHOTO_TIMER)
    // A false result skips both steps.
    if (result) {
        mViewModel.refreshPicResolution(CameraMode.MODE7_PHOTO_TIMER)
        withContext(Dispatchers.Main) {
            tagMode7PhotoTimer()
        }
    }
}
