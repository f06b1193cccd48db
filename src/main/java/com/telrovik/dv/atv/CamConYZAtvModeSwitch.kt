/*
 * Extension functions on CamConYZAtv that move the camera into one of four photo modes. Each asks
 * mViewModel to set the work mode, and only if that returns true refreshes the picture resolution
 * for the same mode and then highlights the matching mode view. A rejected mode change leaves the
 * UI untouched.
 */
package com.telrovik.dv.atv

import android.view.View
import com.telrovik.dv.R
import com.telrovik.dvCS.CameraMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ============================================================================
// CamConYZAtv 拆分辅助扩展 - 模式切换逻辑
// ============================================================================

/**
 * 模式4:照相 - 切换到拍照模式。
 * 设置工作模式成功后,刷新图片分辨率并更新 UI 为对应模式标签。
 */
internal suspend fun CamConYZAtv.switchToMode4Photo() {
    val setModeSuccess = mViewModel.setCamWorkMode(CameraMode.MODE4_PHOTO)
    if (setModeSuccess) {
        // Resolution is refreshed before the tag changes, and the same CameraMode value is passed
        // to all three calls, so they must be kept in step when a mode is added.
        mViewModel.refreshPicResolution(CameraMode.MODE4_PHOTO)
        // changTagAllMode is switched onto the main dispatcher, and the function resumes in the
        // caller's context once that block returns.
        withContext(Dispatchers.Main) {
            changTagAllMode(R.id.mode4_pic, CameraMode.MODE4_PHOTO)
        }
    }
}

/**
 * 模式5:自动拍照 - 切换到自动拍照模式。
 * 设置工作模式成功后,刷新图片分辨率并更新 UI,同时隐藏 picTime 控件。
 */
internal suspend fun CamConYZAtv.switchToMode5PhotoAuto() {
    val setModeSuccess = mViewModel.setCamWorkMode(CameraMode.MODE5_PHOTO_AUTO)
    if (setModeSuccess) {
        mViewModel.refreshPicResolution(CameraMode.MODE5_PHOTO_AUTO)
        withContext(Dispatchers.Main) {
            changTagAllMode(R.id.mode5_auto_pic, CameraMode.MODE5_PHOTO_AUTO)
        }
        // Only mode 5 hides picTime; the other three photo switches leave its visibility as it
        // was.
        mBinding.picTime.visibility = View.GONE
    }
}

/**
 * 模式6:连拍 - 切换到连续拍照模式。
 * 设置工作模式成功后,刷新图片分辨率并更新 UI 为连拍模式标签。
 */
internal suspend fun CamConYZAtv.switchToMode6PhotoBlurt() {
    val setModeSuccess = mViewModel.setCamWorkMode(CameraMode.MODE6_PHOTO_BLURT)
    if (setModeSuccess) {
        mViewModel.refreshPicResolution(CameraMode.MODE6_PHOTO_BLURT)
        withContext(Dispatchers.Main) {
            changTagAllMode(R.id.mode6_continuous_pic, CameraMode.MODE6_PHOTO_BLURT)
        }
    }
}

/**
 * 模式7:定时拍照 - 切换到定时拍照模式。
 * 设置工作模式成功后,刷新图片分辨率并更新 UI 为定时拍照模式标签。
 */
internal suspend fun CamConYZAtv.switchToMode7PhotoTimer() {
    val setModeSuccess = mViewModel.setCamWorkMode(CameraMode.MODE7_PHOTO_TIMER)
    if (setModeSuccess) {
        mViewModel.refreshPicResolution(CameraMode.MODE7_PHOTO_TIMER)
        withContext(Dispatchers.Main) {
            changTagAllMode(R.id.mode7_time_pic, CameraMode.MODE7_PHOTO_TIMER)
        }
    }
}
