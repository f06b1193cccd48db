/*
 * Gives fragments a shared setup: onAttach keeps the host activity, onCreateView inflates the
 * subclass binding, and onViewCreated builds the view model, forwards view lifecycle events to it,
 * then calls the subclass hooks in a fixed order. Loading dialogs follow the view models'
 * loadingChange streams, which are observed on the view lifecycle. onResume runs a one-time lazy
 * load for each new view and from then on passes network state changes to onNetworkStateChanged.
 * Activity results go through one launcher registered when the fragment is constructed, and its
 * callback is whichever block was passed last.
 */
package com.telrovik.dvCom.yh.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.telrovik.dvCom.dismissProgressDialog
import com.telrovik.dvCom.idn.shjdasda.SpFrgmNow
import com.telrovik.dvCom.showProgressDialog
import com.telrovik.dvCom.yh.ext.getVmClazz
import com.telrovik.dvCom.yh.httpTolNoe.NetState
import com.telrovik.dvCom.yh.httpTolNoe.NewkMStaFGh
import com.telrovik.dvCom.yh.vmdNow.LoadingViewModel

/**
 * 描述　: Fragment基类
 */
abstract class BaseFragment<VM : LoadingViewModel, VB : ViewBinding> : SpFrgmNow() {
    lateinit var mViewModel: VM
    lateinit var mBinding: VB
    lateinit var mActivity: AppCompatActivity
    /**
     * Set true again for each new view in onViewCreated and false after the posted lazy load, so
     * onLazyLoad runs once per view and network changes are forwarded only after it.
     */
    private var isFirst = true //fragment第一次加载

    lateinit var rootView: View
    /**
     * A single shared slot: if a second launch happens before the first result returns, its block
     * replaces the first, so only the newest block sees either result.
     */
    var activityResultBlock: ActivityResult.() -> Unit = {}  //启动其他Activity后的回调

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = initViewBind(container)
        rootView = mBinding.root
        // Passing null still makes the root clickable, so taps on empty areas are consumed here
        // instead of reaching views behind this fragment.
        rootView.setOnClickListener(null)
        return rootView
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not an AppCompatActivity.
        mActivity = context as AppCompatActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //isFirst此时已经是true，所以可以在initView进行初始化操作。
        isFirst = true
        // Created before initView and the later hooks so they can already use mViewModel;
        // ViewModelProvider(this) scopes it to this fragment, with the class found by getVmClazz.
        mViewModel = createViewModel()
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            mViewModel.addLifecycleEventStateChanged(event)
        })
        initView(savedInstanceState)
        initFragmentListeners()//设置Fragment特有的监听
        createFragmentObserver()
        registerUiEvents()
        initData()
    }

    /**
     * 在基类中统一处理返回事件
     */
    protected open fun onBackPressed() {
        if (!isAdded || activity?.isFinishing == true) {
            return
        }
        try {
            val fragmentManager = requireActivity().supportFragmentManager
            // With one entry or none left, popping would leave the activity without this screen,
            // so the activity is finished instead.
            if (fragmentManager.backStackEntryCount <= 1) {
                requireActivity().finish()
            } else {
                requireActivity().supportFragmentManager.popBackStack()
            }
        } catch (e: IllegalStateException) {
            // ignore
        }
    }

    /**
     * 初始化Activity的返回.
     */
    var activityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        activityResultBlock(result)
    }

    /**
     * 跳转到另一个页面
     * @param activity 目标Activity 继承Activity
     */
    fun launchActivityForResult(activity: Class<out Activity>, block: (ActivityResult) -> Unit) {
        // Must be stored before launching, because the launcher's callback reads
        // activityResultBlock when the result arrives.
        this.activityResultBlock = block
        activityResultLauncher.launch(Intent(requireContext(), activity))
    }

    /**
     * 跳转到另一个页面
     * @param intent 目标页面的Intent
     */
    fun launchIntentForResult(intent: Intent, block: (ActivityResult) -> Unit) {
        this.activityResultBlock = block
        activityResultLauncher.launch(intent)
    }

    /**
     * 初始换 Binding
     */
    abstract fun initViewBind(container: ViewGroup?): VB

    /**
     * 创建 ViewModel
     * @return VM
     */
    private fun createViewModel(): VM {
        val viewModelProvider = ViewModelProvider(this)
        return viewModelProvider[getVmClazz(this)]
    }

    /**
     * 在这里实现Fragment数据的缓加载.
     */
    override fun onResume() {
        super.onResume()
        checkLazyLoad()
    }

    private fun checkLazyLoad() {
        // Proceeds only while the fragment lifecycle reports STARTED and the current view has not
        // been lazily loaded yet.
        if (lifecycle.currentState != Lifecycle.State.STARTED || !isFirst) {
            return
        }
        // With no view lifecycle there is nothing to observe on; isFirst stays true, so a later
        // onResume can try again.
        val owner = viewLifecycleOwnerLiveData.value ?: return
        // Posting defers the load until the view's message queue runs it, after the current resume
        // pass.
        view?.post {
            onLazyLoad()
            // A new observer at once receives LiveData's stored value while isFirst is still true,
            // so that stored state is skipped and only later changes reach onNetworkStateChanged.
            NewkMStaFGh.instance.mNetworkStateCallback.observe(owner) {
                if(!isFirst) {
                    onNetworkStateChanged(it)
                }
            }
            isFirst = false
        }
    }

    open fun onNetworkStateChanged(netState: NetState) {

    }

    /**
     * 懒加载
     */
    open fun onLazyLoad() {

    }

    /**
     * 初始化View
     */
    abstract fun initView(savedInstanceState: Bundle?)


    /**
     * 初始化数据
     */
    open fun initData() {

    }

    /**
     * 初始化Fragment的监听
     */
    open fun initFragmentListeners() {

    }
    open fun createFragmentObserver() {

    }

    /**
     * 显示加载框
     */
    open fun loadingTrue(message: String = "请求网络中...") {
        requireActivity().showProgressDialog({}, message)
    }

    /**
     * 关闭加载框
     */
    open fun loadingFalse() {
        dismissProgressDialog()
    }

    /**
     * 注册界面相关的事件
     */
    private fun registerUiEvents() {
        mViewModel.loadingChange.showDialog.observe(viewLifecycleOwner) {
            // 显示加载框
            loadingTrue(if (it == -1) "" else getString(it))
        }
        mViewModel.loadingChange.dismissDialog.observe(viewLifecycleOwner) {
            // 隐藏加载框
            loadingFalse()
        }
    }

    /**
     * 为一系列 ViewModel 添加加载框和隐藏加载框的事件监听
     * @param viewModels Array<out LoadingViewModel>
     */
    protected fun addLoadingCallbacksForViewModels(vararg viewModels: LoadingViewModel) {
        // Observers are bound to viewLifecycleOwner, so call this from onViewCreated or later; the
        // main view model already gets the same observers from registerUiEvents.
        viewModels.forEach { viewModel ->
            viewModel.loadingChange.showDialog.observe(viewLifecycleOwner) {
                loadingTrue(if (it == -1) "" else getString(it))
            }
            viewModel.loadingChange.dismissDialog.observe(viewLifecycleOwner) {
                loadingFalse()
            }
        }
    }

}
