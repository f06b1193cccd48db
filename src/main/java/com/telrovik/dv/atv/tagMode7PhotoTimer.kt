/*
 * Called on the main thread by initMode7PhotoTimer; it passes view id R.id.mode7_time_pic and
 * MODE7_PHOTO_TIMER to changTagAllMode.
 */
package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode

/** 模式7延时：初始化 Tag */
internal fun CamConAtv.tagMode7PhotoTimer() {
    val targetId = R.id.mode7_time_pic
    changTagAllMode(targetId, CameraMode.MODE7_PHOTO_TIMER)
}
