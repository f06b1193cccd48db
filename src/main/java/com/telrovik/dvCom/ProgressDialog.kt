/*
 * Shows one shared, non-cancelable loading dialog, kept in top-level variables so later calls can
 * reuse it. showProgressDialog reuses the dialog when called again from the same context and
 * otherwise builds a new one through showProgressDialog2. Each show stamps loadingTime and posts a
 * timeout on the main-thread handler. If the dialog is still up when the timeout fires, it
 * dismisses it, shows a toast and runs block. A normal dismiss clears loadingTime and pending
 * callbacks, so block runs only on timeout.
 */
package com.telrovik.dvCom

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.newcam.aarlibrary.R

var loadingHandler: Handler? = null
/**
 * Zero while no dialog is showing, otherwise the time of the last show; only zero versus nonzero
 * is checked.
 */
var loadingTime = 0L

var progressDialog: Dialog? = null
var lastContext: Context? = null
var messageView: TextView? = null

/**
 * Dismissing fires the listener set in showProgressDialog2, which cancels the pending timeout.
 */
fun dismissProgressDialog() {
    if (progressDialog != null) {
        progressDialog?.dismiss()
    }
}

fun Context.showProgressDialog(
    block: () -> Unit,
    message: String = getString(R.string.tx_loading),
    loadingDuration: Long = 30 * 1000L
) {
    val context = this
    // Without a lifecycle no dialog is shown and block never runs.
    if (context !is LifecycleOwner) {
        Log.e("123->", "Context must be LifecycleOwner")
        return
    }
    // Each call registers another observer; on destroy of the screen that built the current dialog,
    // it is dismissed if still showing and references are dropped, so the next call builds a new one.
    context.lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    if (context == lastContext) {
                        if (loadingTime != 0L) {
                            dismissProgressDialog()
                        }
                        progressDialog = null
                        messageView = null
                    }
                }

                else -> {

                }
            }
        }
    })
    // Cancels any earlier call's pending timeout, so only the latest call's block can fire.
    if (loadingHandler != null) {
        loadingHandler?.removeCallbacksAndMessages(null)
    } else {
        loadingHandler = Handler(Looper.getMainLooper())
    }
    // A dialog left from a different context is not reused; showProgressDialog2 replaces the
    // shared references with a new one.
    if (progressDialog != null && context == lastContext) {
        // 重用现有的 Dialog
        messageView?.text = message
        // 设置样式
        progressDialog?.window?.setBackgroundDrawable(
            ColorDrawable(
                context.applicationContext.resources.getColor(android.R.color.transparent)
            )
        )
        val params = progressDialog?.window?.attributes
        params?.alpha = 0.7f
        progressDialog?.window?.attributes = params
        progressDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        loadingTime = System.currentTimeMillis()
        progressDialog?.show()
        // loadingDuration 后自动关闭
        loadingHandler?.postDelayed({
            // With the default 30 * 1000L, block fires 30 seconds after this show unless the
            // dialog was dismissed first.
            if (loadingTime != 0L) {
                dismissProgressDialog()
                Toast.makeText(context, R.string.sgyadhgahudbywh, Toast.LENGTH_SHORT).show()
                block()
            }
        }, loadingDuration)
    } else {
        showProgressDialog2(context, block, message, loadingDuration)
    }

}

fun showProgressDialog2(
    context: Context,
    block: () -> Unit,
    message: String = context.getString(R.string.tx_loading),
    loadingDuration: Long = 30 * 1000L
) {
    // Recorded so the reuse check and the destroy observer can tell which screen owns the current
    // dialog.
    lastContext = context
    val view =
        LayoutInflater.from(context).inflate(R.layout.dialog_simple_progress, null)

    messageView = view.findViewById(R.id.dialogMessage)
    messageView?.text = message

    progressDialog = Dialog(context).apply {
        setContentView(view)
    }

    // The user cannot close it, so only dismissProgressDialog or the timeout ends it.
    progressDialog?.setCanceledOnTouchOutside(false)
    progressDialog?.setCancelable(false)

    // 设置样式
    progressDialog?.window?.setBackgroundDrawable(
        ColorDrawable(
            context.applicationContext.resources.getColor(android.R.color.transparent)
        )
    )
    val params = progressDialog?.window?.attributes
    params?.alpha = 0.7f
    progressDialog?.window?.attributes = params
    progressDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

    // Set once per dialog and kept when the dialog is reused, so every dismissal of it resets
    // loadingTime.
    progressDialog?.setOnDismissListener {
        loadingTime = 0
        loadingHandler?.removeCallbacksAndMessages(null)
        progressDialog?.window?.clearFlags(
            WindowManager.LayoutParams.FLAG_DIM_BEHIND or
                    WindowManager.LayoutParams.FLAG_BLUR_BEHIND
        )
    }
    loadingTime = System.currentTimeMillis()
    progressDialog?.show()

    // loadingDuration 后自动关闭
    loadingHandler?.postDelayed({
        if (loadingTime != 0L) {
            dismissProgressDialog()
            Toast.makeText(context, R.string.sgyadhgahudbywh, Toast.LENGTH_SHORT).show()
            block()
        }
    }, loadingDuration)
}
