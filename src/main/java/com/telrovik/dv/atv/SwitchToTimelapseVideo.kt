package com.telrovik.dv.atv

import com.telrovik.dvCS.CsWmJk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CamConQZAtv.switchToTimelapseVideo() {
    if (mViewModel.setCamWorkMode(CsWmJk.MODE3_VIDEO_TIMELAPSE)) {
        // Timelapse is a video mode, so the MP4 resolution list is refreshed.
        mViewModel.refreshMp4Resolution(CsWmJk.MODE3_VIDEO_TIMELAPSE)

        withContext(Dispatchers.Main) { Mode3TimelapseSwitch(this@switchToTimelapseVideo)() }
    }
}
