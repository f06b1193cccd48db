/*
 * Tags the photo-mode control directly, with no work-mode call first.
 */
package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode

suspend fun CamConAtv.setPhotoMode() { changTagAllMode(R.id.mode4_pic, CameraMode.MODE4_PHOTO) }
