/*
 * Only retags timelapse mode; no camera mode change or resolution refresh is requested.
 */
package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode

internal class Mode3TimelapseSwitch(private val atv: CamConQZAtv) {
    suspend operator fun invoke() {
        atv.changTagAllMode(R.id.mode3_timelapse_rec, CameraMode.MODE3_VIDEO_TIMELAPSE)
    }
}
