/*
 * Downloads queued URLs one at a time through an OkHttp client with connect, write and read
 * timeouts, saves each into saveDirectory and reports through DownloaderDelegate. onAddWork
 * enqueues a call with this object as its callback. onResponse streams the body into a temporary
 * "name.mp4" file and posts progress after each buffer. It then renames the file to its final name
 * and passes the absolute path or an error to finishWork. mapCall ties each path to its call and
 * file name; cancelling drops the entry, and an entry missing when writing ends marks the job as
 * cancelled.
 */
package com.telrovik.dvCom.yh.download

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 带连接和读写超时的下载器
 */
open class TimeoutHttpDownloader(private val saveDirectory: File) : DownloaderDelegate(),
    Callback {

    private var okHttpClient: OkHttpClient
    /**
     * Declared as a plain map but backed by ConcurrentHashMap, since dispatcher threads read it
     * while the caller adds and removes entries.
     */
    private val mapCall: MutableMap<String, Pair<Call, String>> = ConcurrentHashMap()

    init {
        val b = OkHttpClient.Builder()
        b.connectTimeout(15, TimeUnit.SECONDS)
        b.writeTimeout(10, TimeUnit.SECONDS)
        // The read timeout applies to each socket read, so a stall of more than 10 seconds
        // mid-body makes ins.read throw; the partial file is then deleted and the error is
        // reported.
        b.readTimeout(10, TimeUnit.SECONDS)
        val dispatcher = Dispatcher() //分发器 用于控制并发请求
        // Only one request runs at a time, keeping the delegate's shared index and progress on a
        // single job.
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
        okHttpClient.dispatcher.cancelAll()
    }

    override fun onCancelWork(path: String) {
        mapCall.remove(path)?.run {
            // Cancelling makes the call fail through onFailure, or makes the body read throw if
            // writing has already started.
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
        // Cancellation is judged from the call rather than from mapCall, so a cancelled call is
        // not reported as a failure.
        finishWork(path, "", call.isCanceled(), e)
        e.printStackTrace()
    }

    override fun onResponse(call: Call, response: Response) {
        val path = call.request().url.toString()
        val name = mapCall[path]?.second ?: ""
        val fileName = name.ifEmpty {
            File(path).name
        }
        if (response.isSuccessful) {
            // use closes the body after writeStreamToFile returns, including on the early return
            // below.
            response.body?.use {
                val ins = it.byteStream()
                writeStreamToFile(path, fileName, ins, it.contentLength())
                return
            }
            finishWork(path, "", false, Exception("body == null"))
            return
        }
        // An unsuccessful response is closed through its body before the failure is reported.
        response.body?.close()
        finishWork(path, "", false, Exception("response.isSuccessful == false"))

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
            // The first read comes before the file is opened, so if it throws, os stays null and
            // nothing needs closing.
            var len = ins.read(buff)
            os = BufferedOutputStream(FileOutputStream(localFile))
            var receiveSize = 0L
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
                // Keeps the first cause: a close failure is recorded only when the read or write
                // loop did not already fail.
                if (error == null) error = e
            }
            // Only cancel, cancel-all or release remove the entry, so its absence means the job
            // was stopped mid-write.
            val isCancel = mapCall[path] == null
            val localPath = if (error != null) {
                localFile.delete() // 失败删除文件
                ""
            } else {
                // A failed rename turns a complete download into an error with an empty local
                // path.
                localFile.moveFile(fileName)?.absolutePath ?: "".also { error = IOException("rename to $fileName failed") }
            }
            finishWork(path, localPath, isCancel, error)
        }
    }

}
