package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CsWmJk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CamConQZAtv.switchToBlurtPhotoMode() {
    if (mViewModel.setCamWorkMode(CsWmJk.MODE6_PHOTO_BLURT)) {
        // Photo modes refresh the picture resolution list, not the MP4 one.
        mViewModel.refreshPicResolution(CsWmJk.MODE6_PHOTO_BLURT)

        withContext(Dispatchers.Main) { changTagAllMode(R.id.mode6_continuous_pic, CsWmJk.MODE6_PHOTO_BLURT) }
    }
}
