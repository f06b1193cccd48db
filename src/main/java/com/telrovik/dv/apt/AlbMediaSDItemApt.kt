/*
 * Renders one MediaItem as a white FrameLayout row showing size, time, a video badge, a cover, a
 * collected mark, a selection checkbox and a downloaded icon. A path that contains "http" takes
 * its size and time from the item itself, while any other path reads its size from disk through
 * getFileSize and its time from createTimeMkashdaju. bindData fills the whole row and passes
 * cover-load results to headValve, while updatView refreshes only the size and, for remote items,
 * the time.
 */
package com.telrovik.dv.apt

import android.content.Context
import android.graphics.Color
import android.text.format.Formatter
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.telrovik.dv.apC.AllContext
import com.telrovik.dv.apt.bh.loadImageSmart
import com.telrovik.dv.databinding.ViewMediaFileItemBinding
import com.telrovik.dv.util.TimeUtils
import com.telrovik.dvCS.dvcsBean.MediaItem
import com.telrovik.dvCom.yh.adapt.SwelasADdsa
import java.io.File
import java.text.SimpleDateFormat

class AlbMediaSDItemApt(context: Context) : FrameLayout(context),
    SwelasADdsa<MediaItem> {
    private lateinit var binding: ViewMediaFileItemBinding

    val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm")

    init {
        // Passing this as parent attaches the inflated layout to this FrameLayout, and binding
        // must exist before any update call touches it.
        binding =
            ViewMediaFileItemBinding.inflate(LayoutInflater.from(context), this)
        setBackgroundColor(Color.parseColor("#ffffff"))
    }

    override fun updatView(d: MediaItem, position: Int) {
        // 如果是本地文件（没有 http 关键词），执行获取文件大小的逻辑
        var fileSize = 0L
        var formattedSize = "0B"
        var itemPath = d.mediaItemPath

        // "http" anywhere in the path counts as remote; a missing local file gives 0, so
        // formatFileSize yields for instance "0 B", which becomes "0 ".
        if (!itemPath.contains("http")) {
            // 调用获取文件大小的方法
            fileSize = getFileSize(d.mediaItemPath)
            // 使用 Android 提供的方法将文件大小转换为易读格式
            formattedSize = Formatter.formatFileSize(context, fileSize)
            // 更新 UI 显示，或根据需要处理文件大小

            val formatted = if (formattedSize.contains("B")) {
                // Every "B" is removed, for instance "1.5 MB" becomes "1.5 M" and "900 kB" becomes
                // "900 k".
                formattedSize.replace("B", "")
            } else {
                formattedSize
            }



            binding.viewDuration.text = formatted
        } else {
            binding.viewDuration.text = d.getSize(context)
        }


        if (itemPath.contains("http")) {
            val datetime = TimeUtils.convertTimestampToDate(d.ctimeCAksadb, true)
            Log.d("mobile-ffmpeg", "updatViewsada: " + d.ctimeCAksadb)
            // Only the text after the last space is kept, and a null conversion result sets the
            // text to null.
            binding.viewTime.text = datetime?.split(" ")?.last()
        }
    }


    override fun bindData(
        d: MediaItem, position: Int,
        headValve: (siz: String, ctime: String, path: String) -> Unit
    ) {

        println(
            "usydfgytusfgsytf " + d.rawSizeSAdad + " " + (d.rawSizeSAdad == 0L))

        println("ysdgufgsfyusfg  =" + d.ctimeCAksadb + "  =" + d.createTimeMkashdaju)


        binding.isVideo.visibility =
            d.isVideoMpsahuiasdj.let { if (it) VISIBLE else GONE }

        val itemPath = d.mediaItemPath

        if (itemPath.contains("http")) {
            binding.viewDuration.text = d.getSize(context)
            val timeStr = d.ctimeCAksadb.toString()

            // The timestamp is converted from its string form, and only its last space-separated
            // token is shown.
            val timestampStr = TimeUtils.detectAndConvertTime(timeStr)
            binding.viewTime.text = timestampStr.split(" ").last()
        } else {// 如果是本地文件（没有 http 关键词），直接赋值


            println("oshdiiuohdgudhgug " + d.mediaItemFileName)

            // 调用获取文件大小的方法
            val fileSize = getFileSize(d.mediaItemPath)
            // 使用 Android 提供的方法将文件大小转换为易读格式
            val formattedSize = Formatter.formatFileSize(context, fileSize)
            // 更新 UI 显示，或根据需要处理文件大小

            val formatted = if (formattedSize.contains("B")) {
                formattedSize.replace("B", "")
            } else {
                formattedSize
            }
            binding.viewDuration.text = formatted

            // Local items take their time from createTimeMkashdaju rather than ctimeCAksadb, again
            // keeping only the last space-separated token.
            binding.viewTime.text =
                TimeUtils.convertTimestampToDateLocal(d.createTimeMkashdaju)
                    ?.split(
                        " "
                    )
                    ?.last()
        }


        val colectList = AllContext().colectList
        // Both branches load the same thumbPathGasjiad, and the callback turns null size, ctime or
        // path into "" before calling headValve.
        if (d.isVideoMpsahuiasdj) {
            binding.viewCover.loadImageSmart(
                d.thumbPathGasjiad
            ) { size, ctime, path ->


                headValve(size.orEmpty(), ctime.orEmpty(), path.orEmpty())
            }
        } else
            binding.viewCover.loadImageSmart(
                d.thumbPathGasjiad
            ) { size, ctime, path ->
                headValve(size.orEmpty(), ctime.orEmpty(), path.orEmpty())
            }

        // An empty collected list hides the mark at once, with no loop.
        if (colectList.isEmpty()) {
            binding.viewCollected.visibility = GONE
        } else {
            // Entries that do not match set GONE, and the first match sets VISIBLE and returns
            // from bindData; for list [a, b] and item b, the mark goes GONE and then VISIBLE.
            colectList.forEach { hasjha ->
                if (hasjha.mediaItemPath == d.mediaItemPath) {
                    binding.viewCollected.visibility = VISIBLE
                    return
                } else {

                    binding.viewCollected.visibility = GONE
                }
            }
        }

    }


    /**
     * Returns 0 when the path does not exist or names a directory, so callers cannot tell an empty
     * file from a missing one.
     */
    fun getFileSize(filePath: String): Long {
        val file = File(filePath)
        return if (file.exists() && file.isFile) {
            file.length()
        } else {
            0L
        }
    }

    override fun sjhauisdhauisd(isSelected: Boolean) {
    }

    /**
     * Shows the checkbox only while selection mode is on; asgdasuid sets its checked state
     * separately.
     */
    override fun VAsjdgasj(on: Boolean) {
        binding.viewCheckbox.visibility = if (on) VISIBLE else GONE
        println("====view onSelectView=" + on)
    }

    override fun huiasdhasyuid(downloaded: Boolean) {

        AlbMediaSDItemAptUtil().huiasdhasyuidUtil(binding.viewDownloadedIcon, downloaded)


    }

    override fun asgdasuid(isSelected: Boolean) {
        binding.viewCheckbox.isChecked = isSelected
    }

}
