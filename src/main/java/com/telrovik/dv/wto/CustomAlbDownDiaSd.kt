/*
 * Shows a confirm-or-cancel dialog built from a custom layout. Every public overload ends in the
 * full showDiaCust, either resolving a string resource or reordering its arguments. The full
 * version inflates the view, fills or hides the title, optionally tints the confirm button, shows
 * the dialog on a transparent window background, and then wires both buttons to dismiss the dialog
 * before running their callbacks. Each overload returns the shown dialog, so the caller can also
 * dismiss it.
 */
package com.telrovik.dv.wto

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.telrovik.dv.R

object CustomAlbDownDiaSd {

    fun showDiaCust(
        context: Context,
        messageId: Int,
        positiveCallBack: (() -> Unit)? = null
    ): AlertDialog {

        // No overload takes only a message, so this resolves to the full version: the text becomes
        // the message and the title stays null, which hides the title row.
        return showDiaCust(
            context,
            context.getString(messageId),
            positiveCallBack = positiveCallBack
        )
    }


    fun showDiaCust(
        context: Context,
        title: String,
        message: String,
        positiveCallBack: (() -> Unit)? = null
    ): AlertDialog {
        // The arguments are swapped to match the full signature. Passing -1 keeps the layout's own
        // button tint, and there is no cancel callback.
        return showDiaCust(context, message, title, -1, positiveCallBack, null)
    }

    fun showUploadDia(
        context: Context,
        messageId: Int,
        positiveCallBack: (() -> Unit)? = null
    ): AlertDialog {

        // This is the same message-only dialog as above, but with the confirm button tinted by the
        // given color resource.
        return showDiaCust(
            context,
            context.getString(messageId),
            positiveColor = R.color.main_nav_color_t,
            positiveCallBack = positiveCallBack
        )
    }


    fun showDiaCust(
        context: Context,
        message: String,
        title: String? = null,
        positiveColor: Int = -1,
        positiveCallBack: (() -> Unit)? = null,
        negativeCallBack: (() -> Unit)? = null
    ): AlertDialog {
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.dialog_custom_file_file, null)


        val btPositive = view.findViewById<MaterialButton>(R.id.viewActionConfirm)
        val btNegativeCancel = view.findViewById<MaterialButton>(R.id.viewActionCancel)
        val tvDialogTitle = view.findViewById<TextView>(R.id.viewDialogTitle)
        val tvDialogMsg = view.findViewById<TextView>(R.id.viewDialogMsg)
        val viewLine = view.findViewById<View>(R.id.viewLine)
        // A null title hides both the title text and the divider line, so a message-only dialog
        // has no empty header.
        if(title != null) {
            tvDialogTitle.text = title
        } else {
            tvDialogTitle.visibility = View.GONE
            viewLine.visibility = View.GONE
        }
        tvDialogMsg.text = message


        // -1 is the sentinel for no tint. Any other value is taken as a color resource id and
        // resolved through ContextCompat before it is applied as a single-color tint.
        if (positiveColor != -1) {
            btPositive.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(context, positiveColor)
            )
        }


        val dialog =
            AlertDialog.Builder(context, R.style.CustomDialogTheme)
                .setView(view)
                .show()
        // The window's default background is replaced with a transparent one, so only the inflated
        // layout's own background is visible around the content.
        val transparent =
            ColorDrawable(
                context.applicationContext.resources.getColor(
                    android.R.color.transparent
                )
            )
        dialog.window?.setBackgroundDrawable(transparent)

        // Each button dismisses the dialog before its callback runs. Closing the dialog by any
        // other means runs neither callback.
        btPositive.setOnClickListener {
            dialog.dismiss()
            positiveCallBack?.invoke()
        }
        btNegativeCancel.setOnClickListener {
            dialog.dismiss()
            negativeCallBack?.invoke()
        }
        return dialog
    }

}
