/*
 * Switches the camera to loop video mode; only on success does it refresh that mode's MP4
 * resolution and update the mode tag.
 */
package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class Mode2LoopSwitch(private val atv: CamConQZAtv) {
    suspend operator fun invoke() {
        val r = atv.mViewModel.setCamWorkMode(CameraMode.MODE2_VIDEO_LOOP)
        if (r) {
            // The resolution is refreshed for the new mode before the tag changes.
            atv.mViewModel.refreshMp4Resolution(CameraMode.MODE2_VIDEO_LOOP)
            withContext(Dispatchers.Main) {
                atv.changTagAllMode(R.id.mode2_loop_rec, CameraMode.MODE2_VIDEO_LOOP)
            }
        }
    }
}
