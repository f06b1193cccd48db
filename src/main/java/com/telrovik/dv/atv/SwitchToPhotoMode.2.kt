package com.telrovik.dv.atv

import com.telrovik.dv.R
import com.telrovik.dvCS.CamWorkMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CamConQZAtv.switchToPhotoMode() {
        // Resolution and tags update only if setCamWorkMode reports success; tags change on the
        // main thread.
        if (mViewModel.setCamWorkMode(CamWorkMode.MODE4_PHOTO)){
            mViewModel.refreshPicResolution(CamWorkMode.MODE4_PHOTO)
            withContext(Dispatchers.Main){
                changTagAllMode(R.id.mode4_pic,CamWorkMode.MODE4_PHOTO)
            }
        }
}
