/*
 * Downloads each queued URL with OkHttp into saveDirectory and reports through DownloaderDelegate.
 * onAddWork enqueues a call with this object as its callback. onResponse streams the body into a
 * temporary "name.mp4" file and reports progress after each buffer. It then renames the file to
 * its final name and calls finishWork with the absolute path or an error. mapCall links each path
 * to its call and file name; cancel and release drop entries, and an entry that is missing when
 * writing ends marks the job as cancelled.
 */
package com.telrovik.dvCom.yh.download

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.ConcurrentHashMap

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

open class HttpDownloader(private val saveDirectory: File) : DownloaderDelegate(), Callback {

    private var okHttpClient: OkHttpClient
    /**
     * Thread-safe map because OkHttp callbacks run on dispatcher threads while adds and cancels
     * come from the caller.
     */
    private val mapCall = ConcurrentHashMap<String, Pair<Call, String>>()

    init {
        val b = OkHttpClient.Builder()
        val dispatcher = Dispatcher() //分发器 用于控制并发请求
        // Only one request runs at a time and later calls wait in the queue, which keeps the
        // delegate's shared index and progress tied to one job.
        dispatcher.maxRequests = 1
        b.dispatcher(dispatcher)

        okHttpClient = b.build()
    }

    override fun onAddWork(path: String, fileName: String) {
        val call = okHttpClient.newCall(Request.Builder().url(path).build())
        mapCall[path] = call to fileName
        call.enqueue(this)
    }

    override fun release() {
        super.release()
        mapCall.clear()
        // Cancels both the queued and the running calls of this client.
        okHttpClient.dispatcher.cancelAll()
    }

    override fun onCancelWork(path: String) {
        mapCall.remove(path)?.run {
            this.first?.cancel()
        }
    }

    override fun onCancelAll() {
        mapCall.clear()
        okHttpClient.dispatcher.cancelAll()
    }

    //region callback

    override fun onFailure(call: Call, e: IOException) {
        val path = call.request().url.toString()
        // A call stopped by cancel reports isCancel true, so listeners can tell it apart from a
        // network failure.
        finishWork(path, "", call.isCanceled(), e)
        e.printStackTrace()
    }

    override fun onResponse(call: Call, response: Response) {
        val path = call.request().url.toString()
        val name = mapCall[path]?.second ?: ""
        val fileName = name.ifEmpty {
            File(path).name
        }
        // use closes the response on every path, including the early returns, after the body has
        // been fully written.
        response.use {
            if (response.isSuccessful) {
                response.body?.run {
                    val ins = byteStream()
                    writeStreamToFile(path, fileName, ins, contentLength())
                    return
                }
                finishWork(path, "", false, Exception("body == null"))
                return
            }
            finishWork(path, "", false, Exception("response.isSuccessful == false"))
        }
    }

    //endregion

    private fun createMp4File(name: String): File {
        // Temporary name: for fileName "v.mp4" the bytes go to "v.mp4.mp4" until moveFile renames
        // the file.
        return File(saveDirectory, "$name.mp4")
    }

    private fun File.moveFile(name: String): File? {
        val destFile = File(saveDirectory, name)
        // Null when the rename fails, so that the download is reported as failed.
        return if (this.renameTo(destFile)) destFile else null
    }

    /**
     * 写入文件
     */
    private fun writeStreamToFile(path: String, fileName: String, ins: InputStream, length: Long) {
        startWork(path)
        val buff = ByteArray(1024 * 500)
        val localFile = createMp4File(fileName)
        var os: OutputStream? = null
        var error: Exception? = null
        try {
            // The first read comes before the output file is opened, so a failure there leaves os
            // null.
            var len = ins.read(buff)
            os = BufferedOutputStream(FileOutputStream(localFile))
            var receiveSize = 0L
            // read returns -1 at the end of the stream, which ends the loop.
            while (len > 0) {
                receiveSize += len.toLong()
                os.write(buff, 0, len)
                processing(path, receiveSize, length)
                len = ins.read(buff)
            }
        } catch (e: Exception) {
            error = e
        } finally {
            try {
                os?.close()
            } catch (e: Exception) {
                // A close failure is kept only when there is no earlier error, so the first cause
                // is the one reported.
                if (error == null) error = e
            }
            // Entries are removed only by cancel, cancel-all or release, so a missing entry means
            // the job was stopped while it was writing.
            val isCancel = mapCall[path] == null
            val localPath = if (error != null) {
                localFile.delete() // 失败删除文件
                ""
            } else {
                localFile.moveFile(fileName)?.absolutePath ?: "".also { error = IOException("rename to $fileName failed") }
            }
            finishWork(path, localPath, isCancel, error)
        }
    }


}

