/*
 * Called on the main thread by initMode4Photo; it passes view id R.id.mode4_pic and MODE4_PHOTO to
 * changTagAllMode.
 */
package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode

/** 模式4拍照：初始化 Tag */
internal fun CamConAtv.tagMode4Photo() {
    val targetId = R.id.mode4_pic
    changTagAllMode(targetId, CameraMode.MODE4_PHOTO)
}
