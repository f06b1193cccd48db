/*
 * A connection screen for the camera. The main button either opens the system Wi-Fi settings or
 * asks the view model to connect, depending on whether the phone is on the device access point.
 * The scan button checks that Wi-Fi is on and that the permissions are granted before it starts
 * ScanAtv; the ssid and password that ScanAtv returns go to autoConWIFI. The view model reports
 * back through the EventListener overrides, which rely on initView having registered the listener
 * and built ConFrgmUtil.
 */
package com.telrovik.dv.fragment

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton
import com.telrovik.MstCS.MSCs
import com.telrovik.QzCS.QZCs
import com.telrovik.YzCS.YZCs
import com.telrovik.dv.R
import com.telrovik.dv.atv.CamConAtv
import com.telrovik.dv.atv.CamConQZAtv
import com.telrovik.dv.atv.CamConYZAtv
import com.telrovik.dv.atv.ScanAtv
import com.telrovik.dv.databinding.FragmentConFrgmBinding
import com.telrovik.dv.viewmodel.ConFrgmVmd
import com.telrovik.dvCSManager.CSManager
import com.telrovik.dvCom.yh.ext.toast
import com.telrovik.dvCom.yh.base.BaseFragment

/**
 * The fragment passes itself to the view model as its EventListener, so connection outcomes come
 * back through the overrides at the end of this class.
 */
class ConFrgm : BaseFragment<ConFrgmVmd, FragmentConFrgmBinding>(), ConFrgmVmd.EventListener {

    companion object {

        /**
         * Builds the fragment with an empty arguments bundle; nothing is read from it in this
         * class.
         */
        fun newInstance(): ConFrgm {
            val args = Bundle()
            val fragment = ConFrgm()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initViewBind(container: ViewGroup?): FragmentConFrgmBinding {
        // The view is inflated with attachToParent false, so it is not added to container here.
        return FragmentConFrgmBinding.inflate(layoutInflater, container, false)
    }

    /**
     * Assigned in initView right after the listener is registered; notConCam reads it, and reading
     * a lateinit before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var conFrgmUtil: ConFrgmUtil
    /**
     * onRequestPermissionsResult matches this code to resume the scan once permissions are
     * granted.
     */
    private val REQUEST_CODE_SCAN_PERMISSIONS = 100

    override fun initView(savedInstanceState: Bundle?) {

        mViewModel.initListener(this)

        conFrgmUtil = ConFrgmUtil(this)
        // Gives the helper this fragment's view model, replacing the default instance it creates
        // for itself.
        conFrgmUtil.init(mViewModel)

        mBinding.butGotoCon.setOnClickListener {
            // Briefly disable the button to prevent repeated clicks
            val butGotoCon = mBinding.butGotoCon
            if (butGotoCon.isEnabled) {
                butGotoCon.isEnabled = false
                butGotoCon.alpha = 0.5f
            }
            // Handler() binds to the click thread's looper, so the button is re-enabled on that
            // thread 500 ms later; the connect step below still runs on this first click.
            Handler().postDelayed({
                val button = mBinding.butGotoCon
                if (!button.isEnabled) {
                    button.isEnabled = true
                    button.alpha = 1.0f
                }
            }, 500L)
            // Not on the device access point means the user is sent to Wi-Fi settings to join it;
            // otherwise a connection is attempted.
            if (!mViewModel.isDeviceAP()) {
                startActivityForResult(Intent(Settings.ACTION_WIFI_SETTINGS), 665)
            } else {
                mViewModel.dvConnect()
            }
        }

        mBinding.conskdNea.setOnClickListener {
            startActivityForResult(Intent(Settings.ACTION_WIFI_SETTINGS), 665)
        }

        mBinding.conBuTSadac.setOnClickListener {
            // Scanning needs the Wi-Fi radio on; when it is off a toast is shown and no permission
            // check takes place.
            if (!isWifiOpen(requireContext())){
                toast(R.string.hjadvhadvbhs)
                return@setOnClickListener
            }
            showScanPermissionDialog()
        }
    }

    /**
     * Starts the scan at once if all five permissions are granted. Otherwise it shows a
     * non-cancelable dialog whose button requests only the missing ones. Example: if only CAMERA
     * is denied, the location row is hidden and the request holds one entry.
     */
    private fun showScanPermissionDialog() {
        val permissions =
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        val denied = permissions.filter { ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED}
        if (denied.isEmpty()){
            startHWScan()
            return
        }
        val dialogView = layoutInflater.inflate(R.layout.permissions_dialog, null, false)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .create()
        // A transparent window background lets the dialog layout's own shape show.
        val drawable: Drawable = ColorDrawable(requireContext().applicationContext.resources.getColor(android.R.color.transparent))
        dialog.window?.setBackgroundDrawable(drawable)
        dialog.show()
        // Back and outside taps cannot close the dialog, so pow_next is the only way out.
        dialog.setCancelable(false)
        // The storage row is always hidden because no storage permission is in the list.
        dialogView.findViewById<LinearLayout>(R.id.per_storage_ly).visibility = View.GONE
        // Only show the location row when a location permission is still missing
        if (!denied.contains(Manifest.permission.ACCESS_FINE_LOCATION) && !denied.contains(Manifest.permission.ACCESS_COARSE_LOCATION)){
            dialogView.findViewById<LinearLayout>(R.id.per_location_ly).visibility = View.GONE
        }
        val permissions1 = denied.toMutableList()
        dialogView.findViewById<AppCompatButton>(R.id.pow_next).setOnClickListener {
            dialog.dismiss()
            if (permissions1.isNotEmpty()){
                // The outcome arrives in onRequestPermissionsResult under
                // REQUEST_CODE_SCAN_PERMISSIONS.
                requestPermissions(permissions1.toTypedArray(), REQUEST_CODE_SCAN_PERMISSIONS)
            }
        }
    }

    private fun startHWScan(){
        // onActivityResult reads the "ssid" and "password" extras for request code 321.
        startActivityForResult(Intent(this@ConFrgm.requireContext(), ScanAtv::class.java), 321)
    }

    /**
     * Returns false at the first permission that is not granted; called with no arguments, it
     * returns true.
     */
    private fun havPermiss(vararg p: String): Boolean {
        p.forEach {
            if (ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    fun isWifiOpen(context: Context): Boolean {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Reports whether the Wi-Fi radio is enabled, not whether a network is connected.
        return wifiManager.isWifiEnabled
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when(requestCode){
            REQUEST_CODE_SCAN_PERMISSIONS ->{
                // The scan starts only when every requested permission was granted. A denial, or
                // an empty result from an interrupted request, leaves the screen unchanged with no
                // message.
                if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    startHWScan()
                }
                return
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 321) {
            // Missing data or extras become empty strings. resultCode is not consulted; only the
            // presence of both non-empty values triggers the auto-connect.
            val ssid = data?.getStringExtra("ssid") ?: ""
            val pwd = data?.getStringExtra("password") ?: ""
            if (ssid.isNotEmpty() && pwd.isNotEmpty()) {
                mViewModel.autoConWIFI(ssid, pwd)
            }
        }
    }

    override fun notConCam() {
        // The helper opens the Wi-Fi pick intent from WifiPickIntentHelper.
        conFrgmUtil.notConCamUtil()
    }

    override fun conCamSuccess() {
        // The connected screen is chosen by the runtime type of CSManager.activeCase; for any
        // other type no screen opens.
        when (CSManager.activeCase) {
            is MSCs -> {
                startActivity(Intent(requireContext(), CamConAtv::class.java))
            }

            is YZCs -> {
                startActivity(Intent(requireContext(), CamConYZAtv::class.java))
            }

            is QZCs -> {
                startActivity(Intent(requireContext(), CamConQZAtv::class.java))
            }
        }
    }

    override fun conCamError() {
        toast(R.string.hsjadvgasjhdgasd)
    }

    override fun showMsg(id: Int) {
        // Shows the string resource id supplied by the view model.
        toast(id)
    }

    override fun exceed() {
        val view = layoutInflater.inflate(R.layout.dialog_exceed_number, null, false)
        val dialog = AlertDialog.Builder(requireContext(),R.style.CustomDialogTheme)
            .setView(view)
            .create()
        // Outside taps cannot close this dialog; back still cancels it because setCancelable is
        // left at its default.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val drawable: Drawable = ColorDrawable(resources.getColor(android.R.color.transparent))
        dialog.window?.setBackgroundDrawable(drawable)
        dialog.setCanceledOnTouchOutside(false)
        val viewActionConfirm = view.findViewById<MaterialButton>(R.id.viewActionConfirm)
        viewActionConfirm.setOnClickListener {
            dialog.dismiss()
        }
    }

}
