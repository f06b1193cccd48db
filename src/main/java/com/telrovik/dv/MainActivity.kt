/*
 * Hosts three bottom-navigation screens behind a privacy consent gate. If consent is already
 * recorded, initView sets up the content at once. Otherwise it shows a non-cancelable dialog whose
 * agree button records consent, calls initSdkIfNeed, and then runs the same setup. Setup registers
 * a WiFi observer that reports connection changes to CSManager, loads the connection, local album
 * and about fragments into one container, and switches between them by menu item id. Choosing the
 * local album tab first asks for any missing media or storage permissions through a custom dialog.
 */
package com.telrovik.dv

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.telrovik.dv.apC.AllContext
import com.telrovik.dv.databinding.ActivityMainBinding
import com.telrovik.dv.fragment.AboutFrgm
import com.telrovik.dv.fragment.AlbLocalFrgm
import com.telrovik.dv.fragment.ConFrgm
import com.telrovik.dvCS.ECs
import com.telrovik.dvCSManager.CSManager
import com.telrovik.dvCom.idn.shjdasda.SpFrgmNow
import com.telrovik.dvCom.yh.MediaStorage
import com.telrovik.dvCom.yh.base.BaseActivity
import com.telrovik.dvCom.yh.vmdNow.BsVmdNow
import com.telrovik.dvCom.yh.wfTolN.MonitorWiFistatus

class MainActivity : BaseActivity<BsVmdNow,ActivityMainBinding>() {

    /**
     * Keyed by the bottom navigation menu item ids, so a selected item's id looks up its fragment
     * directly.
     */
    private val fragmentList = HashMap<Int,SpFrgmNow>()
    private var hasInit = false
    override fun initViewBind() = ActivityMainBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        if (AllContext.isPrivacyAgreed) {
            (application as? AllContext)?.initSdkIfNeed()
            initMainContent(savedInstanceState)
        } else {
            showPrivacyDialog(savedInstanceState)
        }
    }

    private fun initMainContent(savedInstanceState: Bundle?) {
        // Both the direct path and the agree button reach this point. The flag stops a second call
        // from adding another WiFi observer or a second set of fragments.
        if (hasInit) return
        hasInit = true
        MonitorWiFistatus.getInstance().init(this)
        MonitorWiFistatus.getInstance().addObserver(this,object : MonitorWiFistatus.OnWifiStatusChangeListener{
            override fun onWifiConnected(wifiSsid: Boolean) {
                // Connection passes true and loss passes false, so CSManager is told which state
                // the network is now in.
                CSManager.updateCase(this@MainActivity,true)
                var it = CSManager.activeCase
                if (it is ECs) {
                }else{
                }
            }
            override fun onWifiLost(wiFidisconnected: Boolean) {
                CSManager.updateCase(this@MainActivity,false)
            }
        })
        fragmentList[R.id.connectionFragment] = ConFrgm.newInstance()
        fragmentList[R.id.localAlbumFragment] = AlbLocalFrgm.newInstance()
        fragmentList[R.id.aboutFragment] = AboutFrgm.newInstance()

        loadMultipleRootFragment(
            R.id.nasdnjMsinFaca, 0,
            fragmentList[R.id.connectionFragment],
            fragmentList[R.id.localAlbumFragment],
            fragmentList[R.id.aboutFragment]
        )

        mBinding.sadhasMaNasv.setOnNavigationItemSelectedListener { item: MenuItem ->
            if (item.itemId == R.id.localAlbumFragment)
                // The permission dialog opens on top, but the tab switch below still happens
                // whatever the user answers.
                checkPermisDia()
            // An id that is not in the map gets a fresh ConFrgm rather than the instance stored
            // and loaded above.
            var frg = fragmentList[item.itemId] ?: ConFrgm.newInstance()
            showHideFragment(frg)
            true
        }

        MediaStorage.init(AllContext.get())
    }

    private fun showPrivacyDialog(savedInstanceState: Bundle?) {
        val view = layoutInflater.inflate(R.layout.dialog_privacy, null, false)
        val dialog = AlertDialog.Builder(this)
            .setView(view)
            .create()
        dialog.window?.setBackgroundDrawable(
            ColorDrawable(applicationContext.resources.getColor(android.R.color.transparent))
        )
        // Neither outside taps nor back dismiss it, so the user must choose agree or cancel.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()

        view.findViewById<AppCompatButton>(R.id.btnPrivacyCancel).setOnClickListener {
            dialog.dismiss()
            // finishAffinity closes this activity and the ones below it in the same task, so
            // declining leaves the app.
            finishAffinity()
        }
        view.findViewById<TextView>(R.id.tvPrivacyLink).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy.example/HDV_CAM.html")))
        }
        view.findViewById<AppCompatButton>(R.id.btnPrivacyAgree).setOnClickListener {
            // Because consent is recorded first, a recreated activity takes the direct branch in
            // initView.
            AllContext.isPrivacyAgreed = true
            (application as? AllContext)?.initSdkIfNeed()
            dialog.dismiss()
            // The bundle captured in initView is passed through, so setup sees the same saved
            // state.
            initMainContent(savedInstanceState)
        }
    }

    fun checkPermisDia() {

        // From API 33 the three media read permissions are checked; on older versions only
        // external storage write is checked.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arrayOf(
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_AUDIO",
            )
        else
            arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")

        val needPermiss =
            permissions.filter { ContextCompat.checkSelfPermission(this,it) != PackageManager.PERMISSION_GRANTED }

        // When every permission is already granted, no dialog is shown.
        if (needPermiss.isNotEmpty()) {
            val view = layoutInflater.inflate(R.layout.permissions_dialog, null, false)
            val dialog = AlertDialog.Builder(this).setView(view).create()
            dialog.window?.setBackgroundDrawable(
                ColorDrawable(applicationContext.resources.getColor(android.R.color.transparent))
            )
            dialog.show()
            dialog.setCancelable(false)

            // The list built above holds no location permission, so this row is hidden every time.
            if (!needPermiss.contains("android.permission.ACCESS_FINE_LOCATION")) {
                view.findViewById<View>(R.id.per_location_ly).visibility = View.GONE
            }

            // Each group's explanation row stays visible only if at least one of its permissions
            // is still missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!(needPermiss.contains("android.permission.READ_MEDIA_VIDEO") || needPermiss.contains("android.permission.READ_MEDIA_IMAGES") || needPermiss.contains(
                        "android.permission.READ_MEDIA_AUDIO"
                    ))
                ) {
                    view.findViewById<View>(R.id.per_storage_ly).visibility = View.GONE
                }
            } else {
                if (!needPermiss.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    view.findViewById<View>(R.id.per_storage_ly).visibility = View.GONE
                }
            }

            // The camera row is hidden in every case.
            view.findViewById<View>(R.id.per_camera_ly).visibility = View.GONE

            val per = needPermiss.toMutableList()
            val button = view.findViewById<AppCompatButton>(R.id.pow_next)

            button.setOnClickListener {
                dialog.dismiss()
                if (per.isNotEmpty())
                    // Only the still-missing permissions are requested, with request code 6.
                    ActivityCompat.requestPermissions(this, per.toTypedArray(), 6)
            }
        }
    }

}
