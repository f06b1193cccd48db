/*
 * Collects video sizes in the caller's scope until it is cancelled, resizing the player for each
 * emission.
 */
package com.telrovik.dv.atv

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 监听视频比例变化
 * @param scope CoroutineScope
 */
internal fun CamConQZAtv.observeVideoRatio(
        scope: CoroutineScope
    ){
        scope.launch {
            mViewModel.videoRatio.collect {videoSize->
               updatePlayerRatio(videoSize)
                // updatePlayerRatio runs first, so during that call videoWidth and videoHeight
                // still hold the previous size.
                videoWidth = videoSize.first
                videoHeight = videoSize.second
            }
        }
}
