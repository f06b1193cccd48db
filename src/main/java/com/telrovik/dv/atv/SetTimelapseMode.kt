package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CsWmJk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CamConAtv.setTimelapseMode() {
    // The resolution and tags update only when the camera accepts timelapse mode.
    if (mViewModel.setCamWorkMode(CsWmJk.MODE3_VIDEO_TIMELAPSE)){
        mViewModel.refreshMp4Resolution(CsWmJk.MODE3_VIDEO_TIMELAPSE)
        // View tags are changed on the main thread.
        withContext(Dispatchers.Main) { changTagAllMode(R.id.mode3_timelapse_rec, CsWmJk.MODE3_VIDEO_TIMELAPSE) }
    }
}
