/*
 * Switches the camera to slow video mode; the resolution refresh and the tag update follow only
 * when setCamWorkMode returns true.
 */
package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class Mode1SlowSwitch(private val atv: CamConQZAtv) {
    suspend operator fun invoke() {
        val r = atv.mViewModel.setCamWorkMode(CameraMode.MODE1_VIDEO_SLOW)
        if (r) {
            atv.mViewModel.refreshMp4Resolution(CameraMode.MODE1_VIDEO_SLOW)
            // The tag update runs on the main dispatcher, so invoke may be called from any
            // coroutine context.
            withContext(Dispatchers.Main) {
                atv.changTagAllMode(R.id.mode1_slow_rec, CameraMode.MODE1_VIDEO_SLOW)
            }
        }
    }
}
