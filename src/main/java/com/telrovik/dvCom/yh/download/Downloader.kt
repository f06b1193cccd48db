package com.telrovik.dvCom.yh.download

/**
 * 下载器
 */
class Downloader {

    /**
     * Starts as a no-op placeholder so calls made before setDelegate have no effect and are never
     * null.
     */
    private var delegate: DownloaderDelegate = EmptyDelegate()

    /**
     * 可以下载的文件数量
     */
    var count = delegate.workCount

    fun refreshCount() {
        // count is a snapshot of every added work, finished ones included, and stays stale until
        // this is called again.
        count = delegate.countWorks()
    }

    fun setDelegate(delegate: DownloaderDelegate){
        // Releasing the old delegate drops its works and listeners. Events added earlier are not
        // carried over to the new one.
        this.delegate.release()
        this.delegate = delegate
    }

    fun addEvent(event: Event) {
        delegate.addEvent(event)
    }

    fun removeEvent(event: Event) {
        delegate.removeEvent(event)
    }

    /**
     * 添加任务
     *
     * @param path 资源链接
     * @param fileName 下载文件名
     */
    fun addWork(path: String, fileName: String) {
        delegate.addWork(path, fileName)
    }

    /**
     * 移除任务
     *
     * @param path 资源链接
     */
    fun removeWork(path: String) {
        delegate.removeWork(path)
    }

    fun cancelAll(){
        delegate.cancelAll()
    }


    /**
     * 释放资源
     */
    fun release() {
        delegate.release()
    }
}


/**
 * Delegate that downloads nothing, used until setDelegate gives the real one.
 */
class EmptyDelegate : DownloaderDelegate() {
    override fun onAddWork(path: String, fileName: String) {}

    override fun onCancelWork(path: String) {}

    override fun onCancelAll() {}
}
