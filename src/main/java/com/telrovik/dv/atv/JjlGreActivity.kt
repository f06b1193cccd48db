/*
 * Shows the activity_jjl_gre layout on creation and keeps no state or logic of its own.
 */
package com.telrovik.dv.atv

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.telrovik.dv.R

class JjlGreActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jjl_gre)
    }
}
