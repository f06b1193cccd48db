package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CsWmJk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CamConQZAtv.switchToTimerPhotoMode() {
    // On a false result this function changes neither resolution nor tags.
    if (mViewModel.setCamWorkMode(CsWmJk.MODE7_PHOTO_TIMER)) {
        mViewModel.refreshPicResolution(CsWmJk.MODE7_PHOTO_TIMER)

        withContext(Dispatchers.Main) { changTagAllMode(R.id.mode7_time_pic, CsWmJk.MODE7_PHOTO_TIMER) }
    }
}
