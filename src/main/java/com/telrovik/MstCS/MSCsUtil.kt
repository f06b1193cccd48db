/*
 * Small helpers: one formats a size count with a unit, and the other two map a CameraMode to the
 * menu key that holds its photo or video resolution setting.
 */
package com.telrovik.MstCS

import com.telrovik.dvCS.CameraMode

class MSCsUtil {


    fun getReadableSize(bytes: Long): String {
        val units = arrayOf("KB", "MB", "GB", "TB")
        var size = bytes.toDouble()
        var unitIndex = 0

        // The count starts at the KB unit and is divided by 1024 until it drops below 1024 or TB
        // is reached. The fraction is cut off, so 1536 gives "1 MB".
        while (size >= 1024 && unitIndex < units.size - 1) {
            size /= 1024
            unitIndex++
        }

        return String.format("%d %s", size.toInt(), units[unitIndex])
    }

    /**
     * 获取照片分辨率相关字段
     */
    fun getImgParUtil(mode: CameraMode): String {
        if (mode == CameraMode.MODE4_PHOTO) {
            return "Camera.Menu.NPhotoRes"
        } else if (mode == CameraMode.MODE5_PHOTO_AUTO) {
            return "Camera.Menu.APhotoRes"
        } else if (mode == CameraMode.MODE6_PHOTO_BLURT) {
            return "Camera.Menu.CPhotoRes"
        } else if (mode == CameraMode.MODE7_PHOTO_TIMER) {
            return "Camera.Menu.TPhotoRes"
        }
        // Any mode not listed here, video modes included, falls back to the normal photo key.
        return "Camera.Menu.NPhotoRes"
    }

    /**
     * 获取录像分辨率相关字段
     */
    fun getVideoParUtil(mode: CameraMode): String {
        if (mode == CameraMode.MODE0_VIDEO) {
            return "Camera.Menu.NRecRes"
        } else if (mode == CameraMode.MODE1_VIDEO_SLOW) {
            return "Camera.Menu.SRecType"
        } else if (mode == CameraMode.MODE2_VIDEO_LOOP) {
            return "Camera.Menu.LRecRes"
        } else if (mode == CameraMode.MODE3_VIDEO_TIMELAPSE) {
            return "Camera.Menu.TLRecRes"
        }
        // Any mode not listed here, photo modes included, falls back to the normal recording key.
        return "Camera.Menu.NRecRes"
    }

}
