/*
 * Shows a non-cancelable progress dialog while device files are fetched one at a time through
 * W18DVToolApi, then moves and renames them into saveDirectory. show fills two queues: taskList
 * keeps the whole batch and notCompleteTaskList keeps what is still pending. The W18DVToolApi
 * callbacks drive the UI, and downloadSuccessRtn hands each file to transformVideo for 5K video or
 * straight to downloadIntTheEnd. downloadIntTheEnd pops the finished entry and either requests the
 * next one or switches the dialog to its finished state. The dialog also answers a Downloader's
 * onWork callbacks. Dismissing it cancels all work, media-scans the finished files, notifies the
 * Event and releases every resource.
 */
package com.telrovik.dv.wto

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import com.mobile.ffmpeg.util.FFmpegAsyncUtils
import com.mobile.ffmpeg.util.FFmpegExecuteCallback
import com.mobile.ffmpeg.util.FFmpegUtils
import com.telrovik.dv.R
import com.telrovik.dv.apC.AllContext
import com.telrovik.dvCS.dvcsBean.MediaItem
import com.telrovik.dvCom.yh.MediaStorage
import com.telrovik.dvCom.yh.download.Downloader
import com.telrovik.dvCom.yh.download.HttpDownloader
import com.lanterel.api.W18DLToolCallbackListener
import com.lanterel.api.W18DVToolApi
import java.io.File
import java.math.BigDecimal
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.LazyThreadSafetyMode

class AlbDownDialog(
    context: Context,
    val saveDirectory: File,
    themeId: Int = 0
) : AlertDialog(context, themeId), com.telrovik.dvCom.yh.download.Event,
    W18DLToolCallbackListener {

    /**
     * Staging folder for W18DVToolApi downloads: the external cache dir on API 29+ (null if that
     * is unavailable), otherwise saveDirectory itself.
     */
    val downPath: String?

    private val downloader = Downloader()

    /**
     * Receives the batch result when the dialog is dismissed; it is set to null afterwards so a
     * later dismissal notifies nobody.
     */
    var event: Event? = null

    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Every requested download in request order. It supplies the "n/total" counter and maps a file
     * name back to its url when a file is recorded as complete.
     */
    private val taskList = ArrayList<AlbZdDownDia.DownloadInfo>()

    /**
     * Downloads not yet finished or failed. Its head is always the next file asked of
     * W18DVToolApi, and entries are removed by fileName on success or failure.
     */
    private val notCompleteTaskList = ArrayList<AlbZdDownDia.DownloadInfo>()

    private lateinit var viewConfirm: MaterialButton
    private lateinit var viewTitle: TextView
    private lateinit var viewCount: TextView
    private lateinit var viewTotal: TextView
    private lateinit var viewProgress: ProgressBar
    private lateinit var textProgress: TextView

    private lateinit var tipTranscodeText: TextView

    private lateinit var tipTranscodeProgressBar: ProgressBar

    private lateinit var msg1: TextView

    private lateinit var msg2: TextView

    /**
     * Pairs of (source url or path, final local absolute path) for finished files. It is cleared
     * in show and read by scan on dismissal.
     */
    private val complete = ArrayList<Pair<String, String>>()


    /**
     * Lazy creation is unsynchronized. The first access happens in transformVideo or release.
     */
    private val threadPool: ExecutorService by lazy(LazyThreadSafetyMode.NONE) {
        // Only transformVideo submits work here, so at most three transcodes run at once.
        Executors.newFixedThreadPool(3)
    }

    init {
        // On API 29+ files land in the cache dir and are moved into saveDirectory afterwards;
        // below that they are written to saveDirectory directly.
        downPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.externalCacheDir?.absolutePath
        } else {
            saveDirectory.absolutePath
        }
        // The HttpDownloader writes into saveDirectory, and its progress reaches this dialog
        // through the onWork callbacks.
        downloader.setDelegate(HttpDownloader(saveDirectory))

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_alb_down, null)
        viewConfirm = view.findViewById(R.id.viewActionConfirm)
        viewTitle = view.findViewById(R.id.viewDialogTitle)
        viewCount = view.findViewById(R.id.viewCount)
        viewTotal = view.findViewById(R.id.viewTotal)
        viewProgress = view.findViewById(R.id.viewProgress)
        textProgress = view.findViewById(R.id.textProgress)
        tipTranscodeText = view.findViewById(R.id.tipTranscodeText)
        tipTranscodeProgressBar = view.findViewById(R.id.tipTranscodeProgressBar)
        msg1 = view.findViewById(R.id.msg1)
        msg2 = view.findViewById(R.id.msg2)

        setView(view)

        // The transparent window background leaves only the inflated layout's own shape visible.
        val drawable = ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent))
        window?.setBackgroundDrawable(drawable)

        // scan runs before the event is notified, so onDownloadSuccess always reaches the listener
        // ahead of onDownloadComplete. release then unregisters from W18DVToolApi and shuts down
        // the pool.
        setOnDismissListener {
            downloader.removeEvent(this)
            downloader.cancelAll()
            scan()
            event?.onDownloadComplete()
            event = null
            release()
        }

        // The button only dismisses the dialog. Its white/black look marks the in-progress state,
        // and the completion handlers restyle it with main_nav_color_t/white.
        viewConfirm.setOnClickListener {
            dismiss()
        }
        viewConfirm.backgroundTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    context, R.color.white
                )
            )
        viewConfirm.setTextColor(ContextCompat.getColor(context, R.color.black))
        viewConfirm.setText(R.string.hasjdvgyhajsgdvajhsd)

        // Registers this dialog as the single download listener; release clears it with null.
        W18DVToolApi.setDownloadCallbackListener(this)
    }


    override fun show() {
        super.show()
        AlbDownDialogUtil.showUtil(
            viewConfirm,
            context
        )
    }

    /**
     * Runs from the dismiss listener. Reading threadPool here creates the pool if no transcode
     * ever ran, and after shutdown no further transformVideo work can be accepted.
     */
    public fun release() {
        downloader.release()
        W18DVToolApi.setDownloadCallbackListener(null)
        W18DVToolApi.downloadCancel()
        threadPool.shutdown()
    }


    /**
     * Resets per-batch state and blocks cancellation. Only the completion paths call
     * setCancelable(true) again, so the user cannot back out mid-batch.
     */
    fun show(paths: List<AlbZdDownDia.DownloadInfo>, item: List<MediaItem>, event: Event) {
        this.event = event
        itemm = item.toMutableList()
        first = true
        complete.clear()
        this.setCancelable(false)
        AlbDownDialogUtil.showUtil1(
            viewProgress,
            viewTitle,
            context
        )
        show()
        taskList.addAll(paths)
        notCompleteTaskList.addAll(paths)
        AlbDownDialogUtil.showUtil2(paths, downPath)
    }

    /**
     * Does nothing when no file finished. Otherwise it media-scans the paths from scanUtil and
     * passes scanUtil1's result to onDownloadSuccess.
     */
    private fun scan() {
        if (complete.isEmpty()) {
            return
        }
        val paths = AlbDownDialogUtil.scanUtil(complete)
        println("============scan:${paths.joinToString()} $event")
        MediaScannerConnection.scanFile(
            context,
            paths,
            null,
            null
        )
        val path = AlbDownDialogUtil.scanUtil1(complete)
        event?.onDownloadSuccess(path)
    }

    /**
     * With one counted task the title reads plainly; with several, AlbDownDialogUtil fills the
     * title, total and count views from the downloader and index.
     */
    override fun onWorkStart(path: String, index: Int) {
        downloader.refreshCount()
        if (downloader.count <= 1) {
            viewTitle.text = context.resources.getString(R.string.txt_download_ing)
        } else {
            AlbDownDialogUtil.xiazCgsdajUtil(
                context,
                viewTitle,
                viewTotal,
                viewCount,
                downloader,
                index
            )
            println(" =========  downloadStartRtn 11 onDownloadBegin  index=$index")
        }
    }

    override fun onWorkFinish(
        path: String,
        localPath: String,
        index: Int,
        isCancel: Boolean,
        error: Exception?,
        workCount: Int
    ) {
        println("======onDownloadComplete:${path} , $localPath,$isCancel"+" ,$error")
        // A workCount of 0 marks the last task. The final title then depends only on whether this
        // last file exists locally.
        if (workCount == 0) {
            if (File(localPath).exists()) {
                viewTitle.text = context.resources.getString(R.string.jhsdvgjasdvgasjhdva)
            } else {
                viewTitle.text = context.resources.getString(R.string.basjhdbashdk)
            }
            viewConfirm.backgroundTintList =
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context, R.color.main_nav_color_t
                    )
                )
            viewConfirm.setTextColor(ContextCompat.getColor(context, R.color.white))
            viewConfirm.setText(R.string.yhasdvbwha)
            setCancelable(true)
        }
        // Cancelled or failed tasks are never recorded, so scan skips them.
        if (!isCancel && error == null) {
            complete.add(path to localPath)
        }
    }

    override fun onWorkProgress(path: String, index: Int, receiveSize: Long, size: Long, progress: Int) {
        println("fjhbgjkHGJKHGjk  $path  $progress")
        viewProgress.progress = progress
        // The percentage is relative to the bar's max. For progress 37 with max 200, 37*100/200
        // gives "18.50%"; rounding mode 4 is HALF_UP.
        textProgress.text = "${BigDecimal(progress.toDouble() * 100 / viewProgress.max).setScale(2, 4)}%"
    }

    /**
     * On success the file is located in the cache dir or in saveDirectory, renamed with the
     * metadata from itemm and moved if needed. It then goes either to transcoding or straight to
     * downloadIntTheEnd.
     */
    override fun downloadSuccessRtn(p0: String?) {
        println(" =========  downloadSuccessRtn   p0=$p0")
        viewProgress.progress = 100
        println("ijjjjjsjsjsjsj 0 ${File(context.externalCacheDir?.absolutePath, p0).exists()}")
        var updated = false
        var toString = ""
        // Downloaded files are renamed to "<ctime>__<uid>_<size>_<name>"
        if (File(context.externalCacheDir?.absolutePath, p0).exists()) {
            // Deletes any earlier copy in saveDirectory so the later move does not land on an
            // existing file.
            val localFile = File("$saveDirectory/$p0")
            if (localFile.exists()) {
                localFile.delete()
            }
            if (File("$downPath/$p0").exists()) {
                // The name comes from the MediaItem whose file name equals p0, and the last match
                // wins. For example ctime 123, size 456 and A.MP4 give "123__<uid>_456_A.MP4".
                itemm.forEach {
                    if (it.mediaItemFileName == p0) {
                        toString = it.ctimeCAksadb.toString() + "__" +
                                AllContext.dvUid + "_" + it.rawSizeSAdad + "_" + it.mediaItemFileName
                    }
                }
                updated = File("$downPath/$p0").renameTo(File("$downPath/$toString"))
            }
            println("mjkasdmakdmasddsfsfsf $updated  $downPath")
            // If the rename failed, the file is moved under its original name.
            if (updated) {
                moveFile("$downPath/$toString", saveDirectory.toString())
            } else {
                moveFile("$downPath/$p0", saveDirectory.toString())
            }
        } else if (File("$saveDirectory/$p0").exists()) {
            itemm.forEach {
                if (it.mediaItemFileName == p0) {
                    toString = it.ctimeCAksadb.toString() + "__" +
                            AllContext.dvUid + "_" + it.rawSizeSAdad + "_" + it.mediaItemFileName
                }
            }
            updated = File("$saveDirectory/$p0").renameTo(File("$saveDirectory/$toString"))
        }
        println("ashgfukasjgfasjfgb $toString")
        // Only non-JPEG files that MediaStorage flags as 5K go through FFmpeg; everything else
        // finishes immediately.
        if (MediaStorage.isVideo5K("$saveDirectory/$toString") && !toString.endsWith(".jpg", true)) {
            transformVideo(updated, toString, p0 ?: "")
            mHandler.post {
                tipTranscodeText.isVisible = true
                tipTranscodeProgressBar.isVisible = true
                println("asjkuisfyh7ufhi ${tipTranscodeText.isVisible}")
            }
        } else {
            downloadIntTheEnd(updated, toString, p0 ?: "")
        }
    }

    /**
     * Media metadata replaced on each show, used only to build renamed file names.
     */
    var itemm: List<MediaItem> = mutableListOf()
    /**
     * Holds the most recent FFmpeg task; each transcode overwrites it.
     */
    var asyncTask: FFmpegAsyncUtils? = null
    private var first = true
    /**
     * Finishes one file and advances the queue. p0 must still be in notCompleteTaskList and in
     * taskList, or first throws NoSuchElementException. The call can come from the main thread or
     * from an FFmpeg callback, so UI changes are posted to mHandler.
     */
    public fun downloadIntTheEnd(changName: Boolean, newfileName: String, p0: String) {
        mHandler.post {
            tipTranscodeText.isVisible = false
            tipTranscodeProgressBar.isVisible = false
        }

        println("ijjjjjsjsjsjsj 1 $saveDirectory $changName $p0")
        notCompleteTaskList.first { it.fileName == p0 }.also { info ->
            notCompleteTaskList.remove(info)
            println("ijjjjjsjsjsjsj 2 ${notCompleteTaskList.size == 0}")

            if (notCompleteTaskList.size == 0) {
                mHandler.post {
                    // The final title checks the file under the name actually used: the new name
                    // when the rename succeeded, p0 otherwise.
                    if (File(saveDirectory, if (!changName) p0 else newfileName).exists()) {
                        viewTitle.text = context.resources.getString(R.string.jhsdvgjasdvgasjhdva)
                    } else {
                        viewTitle.text = context.resources.getString(R.string.basjhdbashdk)
                    }
                    viewConfirm.backgroundTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                context, R.color.main_nav_color_t
                            )
                        )
                    viewConfirm.setTextColor(ContextCompat.getColor(context, R.color.white))
                    viewConfirm.setText(R.string.yhasdvbwha)
                    textProgress.text = "100%"
                    setCancelable(true)
                }
            } else {
                // The next request waits 300 ms, and the list head is read when the runnable runs,
                // not when it is posted.
                mHandler.postDelayed({
                    W18DVToolApi.downloadFile(
                        notCompleteTaskList.first().url,
                        downPath,
                        notCompleteTaskList.first().fileName
                    )
                }, 300)
            }
            println("ijjjjjsjsjsjsj 3 ")
            taskList.first { it.fileName == p0 }.also { pathTask ->
                complete.add(pathTask.url to File(saveDirectory, if (!changName) p0 else newfileName).absolutePath)
                // Because it jumps the queue, this runs before the final-state post above. On the
                // last file the " +" marker is therefore overwritten by the final title, so it
                // shows only between files.
                mHandler.postAtFrontOfQueue { viewTitle.text = "${viewTitle.text}" + " +" }
            }
        }
    }

    /**
     * Moves by rename into destinationPath, keeping the file name. A false rename leaves the
     * source in place without copying. On an exception it calls itself again as long as the source
     * still exists.
     */
    fun moveFile(sourcePath: String, destinationPath: String) {
        val sourceFile = File(sourcePath)
        val destinationFile = File(destinationPath ,sourceFile.name)

        try {

            val moved = sourceFile.renameTo(destinationFile)

            if (moved) println("aaaaddc  文件移动成功！${destinationPath}")

            // The source is deleted if it still exists after a successful rename.
            val sourceFile = File(sourcePath)
            if (moved && sourceFile.exists()) {
                sourceFile.delete()
            }
        } catch (e: Exception) {
            println("aaaaddc  文件移动失败：${e.message}")
            if (File(sourcePath).exists()) {
                moveFile(sourcePath,destinationPath)
            }
        }
    }

    /**
     * Transcodes into a "t_" prefixed file in saveDirectory. When the saved file is missing or the
     * FFmpeg classes cannot be loaded, the file is finished on the main thread without transcoding.
     */
    fun transformVideo(changName: Boolean, fileName: String, p0: String) {
        // A missing source file skips transcoding but still advances the queue.
        if (!File("$saveDirectory/$fileName").exists()) {
            mHandler.post { downloadIntTheEnd(changName, fileName, p0) }
            return
        }
        try {
            // Probes for the FFmpeg config class, so that a build without the library falls back
            // instead of failing inside the pool.
            Class.forName("com.arthenica.mobileffmpeg.Config")
        } catch (ex: Exception) {
            println("FFmpeg native library not available: ${ex.message}")
            mHandler.post { downloadIntTheEnd(changName, fileName, p0) }
            return
        }
        // Runs on the pool. The output goes to "t_<fileName>" next to the input, and the callback
        // decides what happens to both files.
        threadPool.execute {
            asyncTask = FFmpegAsyncUtils()
            asyncTask?.setCallback(
                callback(
                    "$saveDirectory/$fileName",
                    "$saveDirectory/t_$fileName",
                    changName,
                    fileName,
                    p0
                )
            )
            asyncTask?.execute(
                FFmpegUtils.fastVideoConvert(
                    "$saveDirectory/$fileName",
                    "$saveDirectory/t_$fileName", 1
                )
            )
        }
    }

    /**
     * A failed file is dropped without being added to complete. The next head is requested at
     * once, without the 300 ms delay the success path uses.
     */
    override fun downloadFailRtn(p0: String?) {
        println(" =========  downloadFailRtn   p0=$p0")
        notCompleteTaskList.first { it.fileName == p0 }.also { info ->
            notCompleteTaskList.remove(info)
            if (notCompleteTaskList.isNotEmpty()) {
                W18DVToolApi.downloadFile(
                    notCompleteTaskList.first().url,
                    downPath,
                    notCompleteTaskList.first().fileName
                )
            } else {
                // The last file failed: the dialog ends as downloadIntTheEnd ends it, with the failed title.
                mHandler.post {
                    viewTitle.text = context.resources.getString(R.string.basjhdbashdk)
                    viewConfirm.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.main_nav_color_t))
                    viewConfirm.setTextColor(ContextCompat.getColor(context, R.color.white))
                    viewConfirm.setText(R.string.yhasdvbwha)
                    setCancelable(true)
                }
            }
        }
    }

    override fun downloadCancelRtn(p0: String?) {
        println(" =========  downloadCancelRtn   p0=$p0")
    }

    /**
     * p1 is a fraction: 0.375 gives a bar value of 37 and the text "37.50%".
     */
    override fun downloadProgressRtn(p0: String?, p1: Float) {
        println(" =========  downloadProgressRtn   p0=$p0   p1=$p1")
        mHandler.post {
            viewProgress.progress = (p1 * 100).toInt()
            textProgress.text = "${BigDecimal(p1 * 100.toDouble()).setScale(2, 4)}%"
        }
    }

    /**
     * Runs on the main thread. The counter is 1-based, so the third of five files shows "3" and
     * "/5".
     */
    override fun downloadStartRtn(p0: String?) {
        println(" =========  downloadStartRtn   p0=$p0")
        mHandler.post {
            taskList.first { it.fileName == p0 }.also { info ->
                val index = taskList.indexOf(info)
                if (taskList.size <= 1) {
                    viewTitle.text = context.resources.getString(R.string.txt_download_ing)
                } else {
                    println(" =========  downloadStartRtn 11 downloadStartRtn  index=$index")
                    viewTitle.text = context.resources.getString(R.string.hsjagdvyhasjdgajshd)
                    viewTotal.text = "/${taskList.size}"
                    viewCount.text = (index + 1).toString()
                }
            }
        }
    }

    /**
     * Speed reports are only logged.
     */
    override fun downloadSpeedRtn(p0: String?, p1: Long) {
        println(" =========  downloadSpeedRtn   p0=$p0   p1=$p1")
    }

    /**
     * Builds the callback for one transcode. Success scans the transcoded file and failure deletes
     * the partial output and scans the original; both then call downloadIntTheEnd. Cancel cleans
     * up the same way but never calls downloadIntTheEnd, so the entry stays pending and nothing
     * further is requested from here.
     */
    private fun callback(
        localPath: String,
        targetPath: String,
        changName: Boolean,
        newfileName: String,
        p0: String
    ): FFmpegExecuteCallback {
        return object : FFmpegExecuteCallback {
            override fun onFFmpegStart() {
                println("sdyfuysfgsydf onFFmpegStart ")
            }

            override fun onFFmpegSucceed(executeOutput: String?) {
                println("sdyfuysfgsydf  onFFmpegSucceed   executeOutput=$executeOutput")
                MediaStorage.scan(arrayOf(targetPath))

                downloadIntTheEnd(changName, newfileName, p0)

                println("======onDownloadComplete abhsgab onFFmpegSucceed ")
            }

            override fun onFFmpegFailed(executeOutput: String?) {
                println("sdyfuysfgsydf onFFmpegFailed  executeOutput=$executeOutput")
                try {
                    File(targetPath).delete()
                    MediaStorage.scan(arrayOf(localPath))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                downloadIntTheEnd(changName, newfileName, p0)

                println("======onDownloadComplete abhsgab onFFmpegFailed ")
            }

            override fun onFFmpegProgress(progress: Int?) {
                println("sdyfuysfgsydf onFFmpegProgress  progress=$progress")
            }

            override fun onFFmpegCancel() {
                println("sdyfuysfgsydf onFFmpegCancel")
                try {
                    File(targetPath).delete()
                    MediaStorage.scan(arrayOf(localPath))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                println("======onDownloadComplete abhsgab onFFmpegCancel ")
            }
        }
    }



    /**
     * Implemented by the caller of show. On dismissal it receives scanUtil1's paths through
     * onDownloadSuccess, only if some file finished, and then onDownloadComplete.
     */
    interface Event {
        fun onDownloadComplete()
        fun onDownloadSuccess(path: List<String>)
    }
}
