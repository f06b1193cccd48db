/*
 * Called on the main thread by initMode6PhotoBlurt; it passes view id R.id.mode6_continuous_pic
 * and MODE6_PHOTO_BLURT to changTagAllMode.
 */
package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode

/** 模式6连拍：初始化 Tag */
internal fun CamConAtv.tagMode6PhotoBlurt() {
    val targetId = R.id.mode6_continuous_pic
    changTagAllMode(targetId, CameraMode.MODE6_PHOTO_BLURT)
}
