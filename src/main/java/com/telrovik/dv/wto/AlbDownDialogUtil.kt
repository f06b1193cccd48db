/*
 * Stateless helpers that repeat steps of the download dialog: styling the confirm button,
 * resetting progress and title, starting one download, splitting result pairs, and writing a file
 * counter. Each acts only on the arguments passed.
 */
package com.telrovik.dv.wto

import android.content.Context
import android.content.res.ColorStateList
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.telrovik.dv.R
import com.telrovik.dvCom.yh.download.Downloader
import com.lanterel.api.W18DVToolApi

class AlbDownDialogUtil {
    companion object {
        /**
         * Restores the idle look of white tint, black text and the initial label, the same styling
         * the dialog applies in init and show.
         */
        fun showUtil(viewConfirm: MaterialButton, context: Context) {
            val from = ContextCompat.getColor(context, R.color.white)
            viewConfirm.backgroundTintList = ColorStateList.valueOf(from)
            val from2 = ContextCompat.getColor(context, R.color.black)
            viewConfirm.setTextColor(from2)
            viewConfirm.setText(R.string.hasjdvgyhajsgdvajhsd)
        }

        /**
         * A max of 100 lets a 0–100 progress value be assigned directly, and the title gets a
         * trailing ellipsis.
         */
        fun showUtil1(
            viewProgress: ProgressBar,
            viewTitle: TextView,
            context: Context
        ) {
            viewProgress.max = 100
            viewProgress.progress = 0
            viewTitle.text =
                context.resources.getString(R.string.hsjagdvyhasjdgajshd) + "..."
        }

        /**
         * Only the first entry is downloaded, and first() throws NoSuchElementException on an
         * empty list; downPath is passed on even when null.
         */
        fun showUtil2(paths: List<AlbZdDownDia.DownloadInfo>, downPath: String?) {
            W18DVToolApi.downloadFile(
                paths.first().url, downPath, paths.first().fileName
            )
        }

        /**
         * Keeps the second element of each pair, in order, as an array.
         */
        fun scanUtil(complete: List<Pair<String, String>>): Array<String> {
            return Array(complete.size) { index ->
                complete[index].second
            }

        }

        fun scanUtil1(complete: List<Pair<String, String>>): List<String> {

            return complete.map {
                it.first
            }
        }

        /**
         * Writes a one-based counter: index 0 with a count of 3 shows "1" and "/3".
         */
        fun xiazCgsdajUtil(
            context: Context,
            viewTitle: TextView,
            viewTotal: TextView,
            viewCount: TextView,
            downloader: Downloader,
            index: Int
        ) {
            viewTitle.text = context.resources.getString(R.string.hsjagdvyhasjdgajshd)
            viewTotal.text = ("/" + downloader.count)
            viewCount.text = (index + 1).toString()
        }


    }
}
