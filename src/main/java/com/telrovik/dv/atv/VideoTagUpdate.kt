/*
 * Selects the plain video icon by passing its view id and mode to changTagAllMode.
 */
package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode

fun CamConAtv.updateVideoTags() {

    changTagAllMode(R.id.mode0_rec, CameraMode.MODE0_VIDEO)
}
