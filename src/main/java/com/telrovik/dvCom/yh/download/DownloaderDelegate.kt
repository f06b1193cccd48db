/*
 * Keeps the download queue and the listeners for a concrete downloader, and turns its start,
 * progress and finish reports into Event callbacks. Subclasses receive onAddWork, onCancelWork and
 * onCancelAll, then call startWork, processing and finishWork as a job runs. Each of those three
 * posts to the handler, so listeners run on the thread whose Looper the handler was bound to when
 * it was created. workList holds every queued path and workCacheList only those not yet finished.
 * The index and progress fields are shared by all jobs, so reports assume one job runs at a time.
 */
package com.telrovik.dvCom.yh.download

import android.os.Handler
import kotlin.math.roundToInt

abstract class DownloaderDelegate {
    private val eventList = mutableListOf<Event>()
    private val workList = LinkedHashSet<String>() //所有下载
    private val workCacheList = LinkedHashSet<String>() //未完成的下载
    var workCount: Int = workList.size //job count
    /**
     * Stays -1 until the block posted by startWork sets it to the running path's index in
     * workList.
     */
    private var currentWorkPosition: Int = -1

    /**
     * 当前进度
     */
    private var curProgress = 0

    /**
     * 上一次进度
     */
    private var lastProgress = -1

    /**
     * 用于派发回调
     */
    private val handler = Handler()

    fun addEvent(event: Event) {
        eventList.add(event)
    }

    fun removeEvent(event: Event) {
        eventList.remove(event)
    }

    /**
     * 统计任务数量
     */
    fun countWorks(): Int {
        return workList.size
    }

    /**
     * 释放资源
     */
    open fun release() {
        workList.clear()
        workCacheList.clear()
        eventList.clear()
    }

    /**
     * 添加任务
     *
     * @param path 资源链接
     * @param fileName 下载文件名
     */
    fun addWork(path: String, fileName: String) {
        println(
            "====================add Work:" + workList.joinToString() + " ," + workList.contains(
                path
            )
        )
        // The path is the job key, so adding a path that is already queued does nothing and
        // onAddWork is not called again.
        if (workList.contains(path)) {
            return
        }
        workList.add(path)
        workCacheList.add(path)
        onAddWork(path, fileName)
    }

    /**
     * 停止下载
     */
    fun removeWork(path: String) {
        workList.remove(path)
        workCacheList.remove(path)
        onCancelWork(path)
        // A removed job is still reported to listeners as cancelled, with an empty local path.
        finishWork(path, "", true)
    }

    fun cancelAll() {
        // Each queued path gets one cancelled finish report; the pending count each listener sees
        // is read when its posted block runs.
        workList.forEach {
            finishWork(it, "", true)
        }
        workList.clear()
        workCacheList.clear()
        println("====================add Work:clear")
        onCancelAll()
    }

    /**
     * 开始任务
     */
    fun startWork(path: String) {
        // Reset so that the first progress report of the new job, even 0, differs from
        // lastProgress and is delivered.
        lastProgress = -1
        handler.post {
            // Looked up inside the posted block, so it reflects workList when the block runs; a
            // path no longer in the list gives -1.
            currentWorkPosition = workList.indexOf(path)
            for (event in eventList) {
                event.onWorkStart(path, currentWorkPosition)
            }
        }
    }

    /**
     * 结束任务
     *
     * @param isCancel 主动取消不应该回调失败
     */
    fun finishWork(
        path: String,
        localPath: String,
        isCancel: Boolean = false,
        error: Exception? = null,
    ) {
        // Removed at once; the pending count is read when the posted block runs, so it already
        // excludes this job.
        workCacheList.remove(path)
        handler.post {
            for (event in eventList) {
                event.onWorkFinish(
                    path,
                    localPath,
                    currentWorkPosition,
                    isCancel,
                    error,
                    workCacheList.size
                )
            }
        }
    }

    /**
     * 进度
     */
    fun processing(path: String, receiveSize: Long, size: Long) {
        // Percent rounded to an int, e.g. 512000 of 1024000 bytes gives 50; a received size of
        // zero gives 0 without dividing.
        val progress = if (receiveSize == 0L) 0 else (receiveSize * 100f / size).roundToInt() // 当前进度
        curProgress = progress
        // Only a change in whole percent is posted, so many small reads within the same percent
        // produce a single callback.
        if (progress != lastProgress) {
            lastProgress = progress
            // The index is read when the posted block runs, after the one posted by startWork.
            handler.post {
                for (event in eventList) {
                    event.onWorkProgress(path, currentWorkPosition, receiveSize, size, progress)
                }
            }
        }

    }

    /**
     * 添加任务
     */
    abstract fun onAddWork(path: String, fileName: String)

    /**
     * 移除任务
     */
    abstract fun onCancelWork(path: String)

    /**
     * 取消全部任务
     */
    abstract fun onCancelAll()

}
