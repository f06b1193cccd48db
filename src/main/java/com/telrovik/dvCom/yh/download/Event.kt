package com.telrovik.dvCom.yh.download

/**
 * 下载告
 */
interface Event {

    /**
     * 开始下载
     */
    fun onWorkStart(path: String, index: Int)

    /**
     * 下载进度
     */
    fun onWorkProgress(
        path: String,
        index: Int,
        receiveSize: Long,
        size: Long,
        progress: Int,
    )

    /**
     * 下载完成
     */
    fun onWorkFinish(
        path: String,
        localPath: String,
        index: Int,
        isCancel: Boolean,
        error: Exception?,
        workCount: Int,
    )
}
