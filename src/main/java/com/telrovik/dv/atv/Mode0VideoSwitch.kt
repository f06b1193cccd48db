/*
 * Switches the camera to mode 0 video; only on success does it refresh that mode's MP4 resolution
 * and update the mode tag.
 */
package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class Mode0VideoSwitch(private val atv: CamConQZAtv) {
    suspend operator fun invoke() {
        val r = atv.mViewModel.setCamWorkMode(CameraMode.MODE0_VIDEO)
        // If the switch fails, the resolution and the tag stay as they were.
        if (r) {
            atv.mViewModel.refreshMp4Resolution(CameraMode.MODE0_VIDEO)
            withContext(Dispatchers.Main) {
                atv.changTagAllMode(R.id.mode0_rec, CameraMode.MODE0_VIDEO)
            }
        }
    }
}
