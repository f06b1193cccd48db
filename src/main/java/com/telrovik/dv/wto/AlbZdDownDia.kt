/*
 * An AlertDialog that downloads a list of files into saveDirectory through a Downloader and shows
 * the current file number and its progress. show registers the dialog as the Downloader's observer
 * and queues the work, and the downloader then drives onWorkStart, onWorkProgress and
 * onWorkFinish. When no work is left, the confirm button switches to its finished style and the
 * dialog becomes cancelable. Dismissal cancels any remaining work, runs a media scan over the
 * files that finished, reports them to Event, and releases the downloader. show2 starts a separate
 * FileDownloader task whose listener only prints, so it never updates the views or the finished
 * list.
 */
package com.telrovik.dv.wto

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.telrovik.dv.R
import com.telrovik.dvCS.dvcsBean.MediaItem
import com.telrovik.dvCom.yh.MediaStorage
import com.telrovik.dvCom.yh.download.Downloader
import com.telrovik.dvCom.yh.download.HttpDownloader
import java.io.File

class AlbZdDownDia(
    context: Context,
    saveDirectory: File,
    themeId: Int = 0,
) : AlertDialog(context, themeId),
    com.telrovik.dvCom.yh.download.Event {

    /**
     * Set by show or show2 and cleared in the dismiss listener only after scan and
     * xiaZaiWanChengsad have used it.
     */
    var event: Event? = null

    private val downloader = Downloader()

    init {
        // The delegate decides where files are saved, so every queued work ends up under
        // saveDirectory.
        downloader.setDelegate(HttpDownloader(saveDirectory))
    }


    /**
     * Pairs a download URL with the file name that the work is saved under.
     */
    class DownloadInfo constructor(val url: String, val fileName: String)

    interface Event {

        /**
         * 全部下载完成回调
         */
        fun onDownloadSuccesssad(path: List<String>?)

        /**
         * Called on every dismissal while an event is set, after onDownloadSuccesssad if that call
         * happens.
         */
        fun xiaZaiWanChengsad()
    }


    private lateinit var viewConfirm: MaterialButton
    private lateinit var viewTitle: TextView
    private lateinit var viewCount: TextView
    private lateinit var viewTotal: TextView
    private lateinit var viewProgress: ProgressBar
    private lateinit var textProgress: TextView

    /**
     * onWorkFinish switches the button to its finished style, so each show resets it to the idle
     * style.
     */
    override fun show() {
        super.show()
        val from = ContextCompat.getColor(context, R.color.white)
        viewConfirm.backgroundTintList = ColorStateList.valueOf(from)
        val from2 = ContextCompat.getColor(context, R.color.black)
        viewConfirm.setTextColor(from2)
        viewConfirm.setText(R.string.hasjdvgyhajsgdvajhsd)
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_alb_down, null)

        viewConfirm = view.findViewById(R.id.viewActionConfirm)
        viewTitle = view.findViewById(R.id.viewDialogTitle)
        viewCount = view.findViewById(R.id.viewCount)
        viewTotal = view.findViewById(R.id.viewTotal)
        viewProgress = view.findViewById(R.id.viewProgress)
        textProgress = view.findViewById(R.id.textProgress)

        setView(view)

        val drawable =
            ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent))
        // A transparent window background lets only the inflated layout's own background show.
        window?.setBackgroundDrawable(drawable)
        // scan must run before event is cleared, because it reports through event; release comes
        // last, after the observer is removed and all work is cancelled.
        setOnDismissListener {
            downloader.removeEvent(this)
            downloader.cancelAll()
            scan()
            event?.xiaZaiWanChengsad()
            this.event = null
            release()
        }

        // The dialog is not cancelable while downloading, so this button is the way to stop early,
        // and dismissing it triggers the cancel and scan steps.
        viewConfirm.setOnClickListener {

            dismiss()
        }

        val from = ContextCompat.getColor(context, R.color.white)
        viewConfirm.backgroundTintList = ColorStateList.valueOf(from)
        val from2 = ContextCompat.getColor(context, R.color.black)
        viewConfirm.setTextColor(from2)
        viewConfirm.setText(R.string.hasjdvgyhajsgdvajhsd)

    }

    fun release() {
        downloader.release()
    }

    /**
     * Clearing complete keeps results from an earlier session out of the next scan. The dismiss
     * listener detaches this dialog, so it has to be attached again here.
     */
    fun show(paths: List<DownloadInfo>, event: Event) {
        this.event = event
        first = true
        complete.clear()
        setCancelable(false)
        downloader.removeEvent(this)
        downloader.addEvent(this)
        // Works are queued in list order. With an empty list nothing is queued and the dialog
        // still opens with the initial title.
        paths.forEach {
            downloader.addWork(
                it.url,
                it.fileName
            )
        }
        viewProgress.max = 100
        viewProgress.progress = 0
        viewTitle.text = context.resources.getString(R.string.hsjagdvyhasjdgajshd) + "..."

        show()
    }

    /**
     * Only the first item is downloaded, into MediaStorage's folder for its path, and an empty
     * list throws NoSuchElementException. Nothing here calls setCancelable(true), so only the
     * confirm button closes this dialog, and because complete stays empty, that dismissal runs no
     * scan.
     */
    fun show2(paths: List<MediaItem>, event: Event) {
        this.event = event
        first = true
        complete.clear()
        setCancelable(false)
        viewProgress.max = 100
        viewProgress.progress = 0
        viewTitle.text = context.resources.getString(R.string.hsjagdvyhasjdgajshd) + "..."

        FileDownloader.getImpl().create(
            paths.first().mediaItemPath
        )
            .setPath(
                File(
                    MediaStorage.getFolderFor(paths.first().mediaItemPath),
                    paths.first().mediaItemFileName
                ).absolutePath
            ).setCallbackProgressTimes(300)
            .setMinIntervalUpdateSpeed(400).setTag(paths.first().mediaItemPath)
            .setListener(object : FileDownloadListener() {
                override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    println(" =====  pending   soFarBytes=$soFarBytes")
                }

                override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    println(" =====  progress   soFarBytes=$soFarBytes")
                }

                override fun completed(task: BaseDownloadTask) {
                    println(" =====  completed   ")
                }

                override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    println(" =====  paused    soFarBytes=$soFarBytes")
                }

                override fun error(task: BaseDownloadTask, e: Throwable) {
                    println(" =====  error   e=$e")
                }

                override fun warn(task: BaseDownloadTask) {
                    println(" =====  warn   ")
                }
            }).start()

        show()
    }

    /**
     * Holds (remote path, local path) pairs for works that finished without being cancelled and
     * without an error.
     */
    private val complete = mutableListOf<Pair<String, String>>()


    /**
     * Returns early when nothing finished, so no scan or onDownloadSuccesssad happens. Otherwise
     * it scans the local paths and reports the remote ones: for [("a", "/x/a.mp4")] it scans
     * "/x/a.mp4" and reports ["a"].
     */
    private fun scan() {
        if (complete.isEmpty()) {
            return
        }

        val urlFun = Array(complete.size) { index ->
            complete[index].second
        }
        val v =
            "============scan:${urlFun.joinToString()} ${event}"
        println(v)
        MediaScannerConnection.scanFile(
            context, urlFun, null, null
        )
        event?.onDownloadSuccesssad(
            complete.map {
                it.first
            }
        )
    }


    /**
     * The count is refreshed before it is read. With one work or none, only the title changes.
     * Otherwise index 1 of 3 shows "2" and "/3".
     */
    override fun onWorkStart(path: String, index: Int) {
        downloader.refreshCount()

        if (downloader.count <= 1) {
            viewTitle.text = context.resources.getString(R.string.hsjagdvyhasjdgajshd)

        } else {
            viewTitle.text = context.resources.getString(R.string.hsjagdvyhasjdgajshd)
            viewTotal.text = ("/" + downloader.count)
            viewCount.text = (index + 1).toString()
        }
    }


    /**
     * A workCount of 0 means the last work has ended. Only that last localPath decides between the
     * success and failure title.
     */
    override fun onWorkFinish(
        path: String,
        localPath: String,
        index: Int,
        isCancel: Boolean,
        error: Exception?,
        workCount: Int
    ) {

        println("======onDownloadComplete:${path} , $localPath,$isCancel ,$error")

        if (workCount == 0) {
            //全部完成
            if (File(localPath).exists()) {
                viewTitle.text =
                    context.resources.getString(R.string.jhsdvgjasdvgasjhdva)
            } else {
                viewTitle.text = context.resources.getString(R.string.basjhdbashdk)
            }
            val from = ContextCompat.getColor(context, R.color.main_nav_color_t)
            viewConfirm.backgroundTintList = ColorStateList.valueOf(from)
            val from2 = ContextCompat.getColor(context, R.color.white)
            viewConfirm.setTextColor(from2)
            viewConfirm.setText(R.string.yhasdvbwha)
            setCancelable(true)
        }
        //有任务完成
        if (!isCancel && error == null) {
            complete.add(path to localPath)
        }
    }

    private var first = true
    /**
     * The bar max is 100, so a progress value of 42 gives 42 × 100 / 100 = 42.0, shown as "42.0%"
     * because the value is a Double.
     */
    override fun onWorkProgress(
        path: String,
        index: Int,
        receiveSize: Long,
        size: Long,
        progress: Int
    ) {
        println("fjhbgjkHGJKHGjk  $path")
        viewProgress.progress = progress

        val percent =
            progress.toDouble() * 100 / viewProgress.max
        textProgress.text =
            "${percent}%"
    }
}
