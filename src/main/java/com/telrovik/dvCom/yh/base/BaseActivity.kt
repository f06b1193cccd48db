/*
 * Base activity that inflates a view binding, creates a view model and feeds loading dialogs,
 * lifecycle events and network state into it. onCreate registers the activity in ActivityStack and
 * sets the binding's root as content. It then runs setup in a fixed order: view model creation,
 * lifecycle forwarding, dialog observers, initView, initListener, observeData, then the network
 * observer. One launcher, registered at construction, serves every launch-for-result call, and the
 * latest callback is kept in activityResultBlock.
 */
package com.telrovik.dvCom.yh.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.telrovik.dvCom.dismissProgressDialog
import com.telrovik.dvCom.showProgressDialog
import com.telrovik.dvCom.idn.activity.SpAtvNow
import com.telrovik.dvCom.idn.activity.delegate.ActivityDelegateImpl
import com.telrovik.dvCom.idn.activity.delegate.ActivityDelegate
import com.telrovik.dvCom.yh.ext.getVmClazz
import com.telrovik.dvCom.yh.httpTolNoe.NetState
import com.telrovik.dvCom.yh.httpTolNoe.NewkMStaFGh
import com.telrovik.dvCom.yh.vmdNow.LoadingViewModel

abstract class BaseActivity<VM : LoadingViewModel, VB : ViewBinding> : SpAtvNow()
 {
     lateinit var mBinding: VB
     lateinit var mViewModel: VM
     private var isUserDb:Boolean = false
     var activityResultBlock: (ActivityResult) -> Unit = {}
     lateinit var activityResultLauncher  : ActivityResultLauncher<Intent>


     /**
      * registerForActivityResult must be called before the activity is started, so it runs in the
      * initializer; the lambda reads activityResultBlock only when a result arrives, so whichever
      * block was set last receives it.
      */
     init {
        activityResultLauncher  =
             registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                 activityResultBlock.invoke(it)
             }
     }

     override  fun createActivityDelegate (): ActivityDelegate {

          return       ActivityDelegateImpl()
     }

    open fun showLoadingDialog(message: String = "请求网络中...") {
        showProgressDialog({ }, message)
    }

    open fun dismissLoadingDialog() {
        dismissProgressDialog()
    }

    abstract fun initView(savedInstanceState: Bundle?)

    open fun initDataBind() {
    }

    open fun initListener() {
    }

    open fun observeData() {
    }

    open fun onNetworkStateChanged(netState: NetState) {
    }

    abstract fun initViewBind(): VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.addActivity(this)

        mBinding = initViewBind()
        setContentView(mBinding.root)
        // init runs after setContentView, so every hook it calls sees the content view already in
        // place.
        init(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.removeActivity(this)
    }

    private fun init(savedInstanceState: Bundle?) {
        // The view model is created first because the lifecycle observer and registerUiEvents both
        // read mViewModel.
        mViewModel = createViewModel()
        lifecycle.addObserver(LifecycleEventObserver { _, event -> mViewModel.addLifecycleEventStateChanged(event) })
        registerUiEvents()
        initView(savedInstanceState)
        initListener()
        observeData()
        // Observing with this activity as owner delivers network changes only while it is active
        // and stops at destroy.
        NewkMStaFGh.instance.mNetworkStateCallback.observe(this) { onNetworkStateChanged(it) }
    }

    /**
     * 通过此方法启动Activity
     */
     fun launchActivityForResult(activity: Class<out Activity>,block: (ActivityResult) -> Unit ) {
        // Only one block is stored, so starting a second launch before the first result returns
        // replaces the first callback.
        activityResultBlock = block
        activityResultLauncher.launch(Intent(this, activity))
    }

     fun launchIntentForResult(intent: Intent,block: (ActivityResult) -> Unit) {
         activityResultBlock = block
         activityResultLauncher.launch(intent)
    }


    /**
     * ViewModelProvider(this) scopes the instance to this activity, so the same view model is
     * returned across configuration changes.
     */
    private fun createViewModel(): VM = ViewModelProvider(this).get(getVmClazz(this))

    private fun registerUiEvents() {
        mViewModel.loadingChange.showDialog.observe(this) { stringId ->
            val message = if (stringId != -1) getString(stringId) else ""
            showLoadingDialog(message)
        }

        mViewModel.loadingChange.dismissDialog.observe(this) { dismissLoadingDialog() }
    }

    /**
     * 创建liveData观察者
     * @param viewModels Array<out LoadingViewModel>
     */
    protected fun addLoadingCallbacksForViewModels(vararg viewModels: LoadingViewModel) {
        // Each view model's observers are bound to this activity's lifecycle, so extra view models
        // show and dismiss the same dialog as mViewModel.
        viewModels.forEach { viewModel ->
            viewModel.loadingChange.showDialog.observe(this) { stringId ->
                val message = if (stringId != -1) getString(stringId) else ""
                showLoadingDialog(message)
            }

            viewModel.loadingChange.dismissDialog.observe(this) { dismissLoadingDialog() }
        }
    }

    fun isUserDb(isUserDb: Boolean) {
        this.isUserDb = isUserDb
    }
}
