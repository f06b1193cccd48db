/*
 * Passes the mode0_rec view id and video mode to changTagAllMode.
 */
package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode

internal fun CamConYZAtv.videoModeTagUpdate() {
    changTagAllMode(R.id.mode0_rec, CameraMode.MODE0_VIDEO)
}
