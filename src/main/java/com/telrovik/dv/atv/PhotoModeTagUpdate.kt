/*
 * Passes the mode4_pic view id and photo mode to changTagAllMode.
 */
package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode

internal fun CamConYZAtv.photoModeTagUpdate() {
    changTagAllMode(R.id.mode4_pic, CameraMode.MODE4_PHOTO)
}
