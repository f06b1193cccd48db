/*
 * Applies a camera mode change by mapping the mode to a control id and tagging all mode controls
 * with that id and mode. It then branches on the mode's group. Video modes 0–3 refresh the MP4
 * resolution and set the toggle to recording. Photo modes 4–7 refresh the picture resolution and
 * set it to photo.
 */
package com.telrovik.dv.viewmodel

import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode

internal suspend fun CamConAtvVmd.modeSwitchAction(soMode: CameraMode) {
    /**模式切换*/
    val resId = when (soMode) {
        // Any mode not listed falls back to mode0_rec as the selected control.
        CameraMode.MODE0_VIDEO -> R.id.mode0_rec
        CameraMode.MODE1_VIDEO_SLOW -> R.id.mode1_slow_rec
        CameraMode.MODE2_VIDEO_LOOP -> R.id.mode2_loop_rec
        CameraMode.MODE3_VIDEO_TIMELAPSE -> R.id.mode3_timelapse_rec
        CameraMode.MODE4_PHOTO -> R.id.mode4_pic
        CameraMode.MODE5_PHOTO_AUTO -> R.id.mode5_auto_pic
        CameraMode.MODE6_PHOTO_BLURT -> R.id.mode6_continuous_pic
        CameraMode.MODE7_PHOTO_TIMER -> R.id.mode7_time_pic
        else -> R.id.mode0_rec
    }
    event.changTagAllMode(resId, soMode)

    // A mode outside both groups still updates the tag, but it refreshes no resolution and leaves
    // the record/photo toggle unchanged.
    when {
        // 视频模式
        soMode == CameraMode.MODE0_VIDEO || soMode == CameraMode.MODE1_VIDEO_SLOW || soMode == CameraMode.MODE2_VIDEO_LOOP || soMode == CameraMode.MODE3_VIDEO_TIMELAPSE -> {
            refreshMp4Resolution(soMode)
            event.changRecOrPho(true)
        }

        // 拍照模式
        soMode == CameraMode.MODE4_PHOTO || soMode == CameraMode.MODE5_PHOTO_AUTO
                || soMode == CameraMode.MODE6_PHOTO_BLURT || soMode == CameraMode.MODE7_PHOTO_TIMER
            -> {
            refreshPicResolution(soMode)
            event.changRecOrPho(false)
        }
    }
}
