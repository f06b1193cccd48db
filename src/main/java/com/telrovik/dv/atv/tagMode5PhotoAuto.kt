/*
 * Called on the main thread by initMode5PhotoAuto; it passes view id R.id.mode5_auto_pic and
 * MODE5_PHOTO_AUTO to changTagAllMode.
 */
package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode

/** 模式5自动拍照：初始化 Tag */
internal fun CamConAtv.tagMode5PhotoAuto() {
    val targetId = R.id.mode5_auto_pic
    changTagAllMode(targetId, CameraMode.MODE5_PHOTO_AUTO)
}
