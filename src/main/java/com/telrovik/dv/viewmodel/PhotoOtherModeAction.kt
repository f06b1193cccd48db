/*
 * After a photo, waits 10 s in MODE6 or 3 s otherwise, then re-enables icons, clears photoing and
 * hides loading.
 */
package com.telrovik.dv.viewmodel

import com.telrovik.dvCS.CameraMode

import kotlinx.coroutines.delay

internal suspend fun CamConAtvVmd.photoOtherModeAction() {
    if (MODE == CameraMode.MODE6_PHOTO_BLURT) {
        // 连拍模式额外等待
        delay(7000)
    }
    delay(3000)
    event.iconEnable(true, MODE)
    photoing = false
    loadingFalse()
}
