/*
 * Shows the start layout full screen, opens MainActivity after 1500 ms and finishes itself.
 */
package com.telrovik.dv.atv

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.telrovik.dv.MainActivity
import com.telrovik.dv.R

class StartActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_atv)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        val activity = this
        // The no-argument Handler uses the current looper, the main one in onCreate, so the
        // delayed launch runs on the UI thread.
        Handler().postDelayed({
            activity.startActivity(
                Intent(
                    activity, MainActivity::class.java
                )
            )
            // Finishing removes the start screen from the back stack.
            activity.finish()
        }, 1500)
    }
}
