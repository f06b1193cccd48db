/*
 * Shows one page of album media in a pull-to-refresh RecyclerView that can switch between a grid
 * and a list. The page's view model loads files by page index through initLoadFile and hands them
 * back in setAlbFileList, with currentPage telling a first page from an appended one. User actions
 * arrive as AppEvents on the shared AppViewModel's appEvents and homeEvents streams, and each is
 * handled only when its pageId, isRemote and sometimes isHome match this page. A delete goes
 * through a confirmation dialog and UploadTask into the view model, whose result returns in
 * onDeleteResult. A download goes through a confirmation dialog and AlbDownDialog, whose outcome
 * returns to DownloadEventHandler, and results are posted back as AppEvents so other pages can
 * refresh.
 */
package com.telrovik.dv.fragment

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrovik.dv.R
import com.telrovik.dv.apC.AllContext
import com.telrovik.dv.apC.AppEvent
import com.telrovik.dv.apC.AppViewModel
import com.telrovik.dv.apC.getStorageInfo
import com.telrovik.dv.apt.AlbGriCaManager
import com.telrovik.dv.apt.AlbMediaGroupApt
import com.telrovik.dv.apt.AlbMediaItemApt
import com.telrovik.dv.apt.MediaFileEvent
import com.telrovik.dv.apt.bh.GlideApp
import com.telrovik.dv.base.BaseApp
import com.telrovik.dv.bc.AlbumEventManager
import com.telrovik.dv.bc.isCameraAPYZ
import com.telrovik.dv.databinding.FragmentAlbCamPageFrgmBinding
import com.telrovik.dv.viewmodel.AlbCamPageFrgmVmd
import com.telrovik.dv.wto.AlbDownDialog
import com.telrovik.dv.wto.AlbZdDownDia
import com.telrovik.dv.wto.CustomAlbDownDiaSd
import com.telrovik.dvCS.dvcsBean.MediaFileInfo
import com.telrovik.dvCS.dvcsBean.MediaItem
import com.telrovik.dvCom.idn.shjdasda.SpFrgmNow
import com.telrovik.dvCom.yh.ext.MediaShareHelper
import com.telrovik.dvCom.yh.ext.obsv
import com.telrovik.dvCom.yh.ext.obsvFev
import com.telrovik.dvCom.yh.ext.toast
import com.telrovik.dvCom.yh.MediaStorage
import com.telrovik.dvCom.yh.base.ActivityStack
import com.telrovik.dvCom.yh.base.BaseFragment
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.util.SmartUtil
import java.io.File

/**
 * The fragment is both the view model's EventListener (file lists, delete results, counts) and the
 * adapter's MediaFileEvent (clicks, downloaded checks), so both call back into this one instance.
 */
open class AlbCamPageFrgm<T : AlbCamPageFrgmVmd> : BaseFragment<AlbCamPageFrgmVmd, FragmentAlbCamPageFrgmBinding>(),
    AlbCamPageFrgmVmd.EventListener, MediaFileEvent<MediaItem> {


    /**
     * newInstance stores pageId and isLocal in the arguments Bundle, and initView reads them back.
     * A fragment built any other way gets the defaults described at those reads.
     */
    companion object {
        private const val ARG_PAGE_ID = "pageId"
        private const val ARG_IS_LOCAL = "isLocal"
        fun newInstance(pageId: Int, isLocal: Boolean) = AlbCamPageFrgm<AlbCamPageFrgmVmd>().apply {
            arguments = Bundle().apply {
                putInt(ARG_PAGE_ID, pageId)
                putBoolean(ARG_IS_LOCAL, isLocal)
            }

        }
    }

    /**
     * attachToParent is false, so the container only supplies layout parameters and the binding's
     * root is not added to it here.
     */
    @SuppressLint("SuspiciousIndentation")
    override fun initViewBind(container: ViewGroup?): FragmentAlbCamPageFrgmBinding {
        return FragmentAlbCamPageFrgmBinding.inflate(layoutInflater, container, false)
    }

    /**
     * This is false when there are no arguments. It only reaches the adapter when initView
     * rebuilds it.
     */
    protected open val isLocal: Boolean
        get() {
            return arguments?.getBoolean(ARG_IS_LOCAL) ?: false
        }
    /**
     * In this class isRemote is always true. It is open so a subclass can return false, and every
     * event filter below compares it, so it decides which events this page answers.
     */
    protected open val isRemote: Boolean
        get() {
            return true
        }
    /**
     * isHomePage is compared with an event's isHome for homeEvents deletes and shares and for
     * RefreshFileEvent on both streams. It also decides whether onDeleteResult posts its second,
     * delayed refresh.
     */
    protected var isHomePage: Boolean = false
    /**
     * The instance comes from the application's own ViewModel provider, so every fragment shares
     * the same appEvents and homeEvents streams. It throws at first use if the application is not
     * a BaseApp.
     */
    internal val appViewModel: AppViewModel by lazy {
        (requireActivity().application as? BaseApp
            ?: throw NullPointerException("你的Application没有继承框架自带的BaseApp类，暂时无法使用getAppViewModel该方法"))
            .appViewModelProvider[AppViewModel::class.java]
    }
    /**
     * getInt returns 0 when the key is absent from a present Bundle, so -1 appears only when
     * arguments itself is null.
     */
    protected var pageId = 0
    /**
     * currentPage is the index of the last page requested. Refresh and reloadData reset it to 0,
     * load-more raises it before requesting, and setAlbFileList replaces the data when it is 0 and
     * appends otherwise.
     */
    private var currentPage = 0
    /**
     * currentPageType is 0 for the grid and anything else for the list. It is copied into
     * adapter.mType by setupRecyclerLayout.
     */
    private var currentPageType = 0
    private var currentSelectView = false
    /**
     * The adapter is created at construction so the property always holds an instance, then
     * rebuilt in initView with isLocal. setupRecyclerLayout must run after that rebuild so the
     * RecyclerView is given the new instance.
     */
    protected var adapter: AlbMediaItemApt

    init {
        pageId = arguments?.getInt(ARG_PAGE_ID) ?: -1
        adapter = AlbMediaItemApt(true, pageId, this, false)
    }

    private var first = true
    /**
     * Order matters here. The adapter is rebuilt before the view model gets this listener and
     * before setupRecyclerLayout attaches it. No files are requested here; onLazyLoad starts the
     * first load.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 初始化
        pageId = arguments?.getInt(ARG_PAGE_ID) ?: -1
        adapter = AlbMediaItemApt(true, pageId, this, isLocal)
        mViewModel.initListener(this)
        mBinding.refreshLayout.apply {
            setPrimaryColors(
                resources.getColor(R.color.black)
            )
            // A pull refresh hides the empty view, posts a selected count of 0, empties the
            // adapter, resets to page 0 and reloads. These are the same steps as reloadData, minus
            // showing the loading overlay.
            setOnRefreshListener { refreshLayout ->
                updatePageState(false)
                postSelectedCount(0, 100)
                adapter.clean()
                currentPage = 0
                mViewModel.initLoadFile(pageId, currentPage)
            }
            // currentPage is raised before the request, so the callback sees a value above 0 and
            // appends. For example, after pages 0 and 1 the next pull asks for page 2.
            setOnLoadMoreListener { refreshLayout ->
                currentPage++
                mViewModel.initLoadFile(pageId, currentPage)
            }
            // Load-more stays off until setAlbFileList turns it on after a non-empty first page.
            setEnableLoadMore(false)
            setRefreshHeader(MaterialHeader(context))
            setRefreshFooter(ClassicsFooter(context))
        }
        mBinding.refreshLayout.finishLoadMore()
        println("Enigmatic string: ${"Enigmatic string"}")
        setupRecyclerLayout()
        // The overlay stays visible until setAlbFileList hides it.
        mBinding.flLoading.visibility = View.VISIBLE
        // The observer is bound to the fragment lifecycle. A FileRemove event drops those paths
        // from the adapter without reloading the page.
        AlbumEventManager.observe(lifecycle) { event ->
            if (event is AlbumEventManager.AlbumEvent.FileRemove) {
                adapter.removeItemsByPath(event.pathList)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    var firstLoadAlbum = false

    /**
     * Only the first call clears first; later calls change nothing.
     */
    override fun onFileThumCacheClear() {
        if (first) {
            first = false
        }
    }

    override fun onLazyLoad() { // 加载文件
        // firstLoadAlbum makes RefreshFileEvent reload only after this page has loaded once.
        // Before that, refresh events are ignored.
        firstLoadAlbum = true
        mViewModel.initLoadFile(pageId, currentPage)
    }

    /**
     * Two streams are observed. appEvents carries select mode, select all, delete, download,
     * share, view switch and refresh. homeEvents carries delete, share and refresh, with isHome
     * also matched for delete and share.
     */
    override fun createFragmentObserver() {
        appViewModel.appEvents.obsv(this) {
            if (it is AppEvent.SelectViewEvent && it.pageId == pageId && it.isRemote == isRemote) {
                adapter.setSelectMode(it.on)
                // Pull-to-refresh is disabled while selecting, so a refresh cannot empty the list
                // under an active selection.
                mBinding.refreshLayout.setEnableRefresh(!it.on)
            } else if (it is AppEvent.SelectAllEvent) {
                val s =
                    "lasdjfkaljfalkj  " + it.pageId + "  " + pageId + "  " + it.isRemote + "  " + isRemote
                println(s)
                if (it.pageId == pageId && it.isRemote == isRemote) {
                    println("kdjfiksdjfsdljf   " + it.on)
                    if (it.on) {
                        adapter.selectAll()
                    } else {
                        adapter.deselectAll()
                    }
                }
            } else if (it is AppEvent.DeleteEvent) {
                println("DeleteHome=" + it.pageId + "=" + pageId + "  " + it.isRemote + "=" + isRemote + "  " + it.isHome + "=" + isHomePage)

                // Unlike the homeEvents handler, this one does not compare isHome. An empty path
                // means the current selection.
                if (it.pageId == pageId && it.isRemote == isRemote) {
                    uploadSelected(it.path)
                }
            } else if (it is AppEvent.DownloadEvent) {
                if (it.pageId == pageId && it.isRemote == isRemote) {
                    downloadSelected(it.path)
                }
            } else if (it is AppEvent.ShareEvent) {
                if (it.pageId == pageId && it.isRemote == isRemote) {
                    shareSelected(it.path)
                }
            } else if (it is AppEvent.SwitchViewEvent) {
                if (it.isRemote == isRemote) {
                    // This toggles the layout, so 0 becomes 1 (list) and 1 becomes 0 (grid); any
                    // other nonzero value also becomes 0.
                    currentPageType = if (currentPageType != 0) 0 else 1
                    setupRecyclerLayout()
                }
            } else if (it is AppEvent.RefreshFileEvent && it.isHome == isHomePage && it.isRemote == isRemote) {
                println("RefreshFileEvent refreshLoadData  " + this::class.java.simpleName)
                if (firstLoadAlbum) {
                    // The old size is remembered, then reloadData empties the adapter and requests
                    // page 0. After 500 ms the copy is posted only if more items are present than
                    // before. For example, with 10 items before and 12 loaded by then it is
                    // posted; if the load has not returned, the count is 0 and nothing is posted.
                    val l = adapter.itemList.size
                    reloadData()
                    val list = mutableListOf<String>()
                    repeat(3) {
                        list.add("Item ${it + 1}")
                    }
                    println("Redundant loop list: $list")
                    Handler().postDelayed(Runnable {
                        if (adapter.itemList.size > l) {
                            // The list is copied, so later adapter changes do not alter the list
                            // carried by the event.
                            val listm = ArrayList(adapter.itemList)
                            appViewModel.appEvents.postValue(
                                AppEvent.EditRefreshVideoPlay(
                                    pageId, listm
                                )
                            )
                        }
                    }, 500)
                }
            }
        }
        // On this stream delete and share also require isHome to equal isHomePage. Select,
        // download and view-switch events are not handled here.
        appViewModel.homeEvents.obsvFev(this) {
            if (it is AppEvent.DeleteEvent) {

                println("DeleteEvent isHome=" + it.isHome)
                if (it.pageId == pageId && it.isRemote == isRemote && isHomePage == it.isHome) {
                    uploadSelected(it.path)
                }
            } else if (it is AppEvent.ShareEvent) {

                println("ShareEvent isHome=" + it.isHome)

                if (it.pageId == pageId && it.isRemote == isRemote && isHomePage == it.isHome) {
                    shareSelected(it.path)
                }
            } else if (it is AppEvent.RefreshFileEvent && it.isHome == isHomePage && it.isRemote == isRemote) {
                println("RefreshFileEvent refreshLoadData  " + this::class.java.simpleName)
                if (firstLoadAlbum) {
                    val l = adapter.itemList.size
                    reloadData()
                    val list = mutableListOf<String>()
                    repeat(3) {
                        list.add("Item ${it + 1}")
                    }
                    println("Redundant loop list: $list")
                    Handler().postDelayed(Runnable {
                        if (adapter.itemList.size > l) {
                            val listm = ArrayList(adapter.itemList)
                            appViewModel.appEvents.postValue(
                                AppEvent.EditRefreshVideoPlay(
                                    pageId, listm
                                )
                            )
                        }
                    }, 500)
                }
            }
        }
    }

    override val packNamePath: String get() {
        // This is the external cache directory's absolute path. When the activity or the directory
        // is null, toString on the null String? gives the text "null".
        return activity?.externalCacheDir?.absolutePath.toString()
    }

    /**
     * This resets like a pull refresh but also shows the loading overlay, because the refresh
     * header is not shown here.
     */
    private fun reloadData() {
        updatePageState(false)
        postSelectedCount(0, 100)
        adapter.clean()
        currentPage = 0
        if (mBinding.flLoading != null) {
            mBinding.flLoading.visibility = View.VISIBLE
        }
        mViewModel.initLoadFile(pageId, currentPage)
    }

    /**
     * 根据 currentPageType 切换网格/列表展示模式
     */
    private fun setupRecyclerLayout() {
        // The grid layout manager is built with the adapter seen as AlbMediaGroupApt. The
        // decoration at index 0 is removed before adding the new one, so switching layouts does
        // not stack spacing; this relies on it being the only decoration.
        adapter.mType = currentPageType
        if (currentPageType == 0) {
            mBinding.rvMedia.layoutManager =
                AlbGriCaManager(requireContext(), adapter as AlbMediaGroupApt<*>)
            if (mBinding.rvMedia.itemDecorationCount > 0) {
                mBinding.rvMedia.removeItemDecorationAt(0)
            }
            mBinding.rvMedia.addItemDecoration(MediaGridDecoration())
        } else {
            mBinding.rvMedia.layoutManager = LinearLayoutManager(requireContext()).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            if (mBinding.rvMedia.itemDecorationCount > 0) {
                mBinding.rvMedia.removeItemDecorationAt(0)
            }
            mBinding.rvMedia.addItemDecoration(MediaListDecoration())
        }
        // Reassigning the adapter makes the RecyclerView rebind every item in the new layout.
        mBinding.rvMedia.adapter = adapter
    }

    /**
     * 分享选中的媒体
     */
    private fun shareSelected(selectedPath: String = "") {
        // The method returns early once the fragment is detached, because requireActivity would
        // throw.
        if (!isAdded || activity == null) return // ✅ 避免访问已销毁的 Fragment
        // An empty path means the current selection; otherwise only items whose path matches are
        // shared.
        val filterM = if (selectedPath.isEmpty()) {
            adapter.getSelectedItems()
        } else {
            adapter.itemList.filter { it.mediaItemPath == selectedPath }
        }
        if (filterM.isNotEmpty()) {
            val selectedPaths = filterM.map { it.mediaItemPath }
            // The share type is decided from the first path only: it is video when that path
            // contains "mp4" and not "jpg". For example, ["a.jpg", "b.mp4"] is shared with isVideo
            // false.
            val videoPath = if (selectedPaths.isNotEmpty()) selectedPaths[0].contains("mp4") else false
            val imagePath = if (selectedPaths.isNotEmpty()) selectedPaths[0].contains("jpg") else false
            val shit = if (imagePath) false else videoPath
            val factorialList = List(10) { it * it}.shuffled()
            appViewModel.appEvents.postValue(AppEvent.EditResultEvent(pageId))
            MediaShareHelper.share(
                activity = requireActivity(),
                files = selectedPaths,
                isVideo = shit
            )
        }
    }

    /**
     * Despite the name, this asks to delete: UploadTask calls the view model's fileCamDelete. With
     * a path, only that path is deleted, while _selectFileList still receives the current
     * selection.
     */
    private fun uploadSelected(selectedPath: String = "") {
        val tt = AllContext() // 全局数据管理类
        val selectedItems = adapter.getSelectedItems()
        val filePaths =
            if (selectedPath.isEmpty()) selectedItems.map { it.mediaItemPath } else listOf(selectedPath)
        if (filePaths.isNotEmpty()) {
            // The dialog is attached to the top activity from ActivityStack rather than this
            // fragment's activity.
            CustomAlbDownDiaSd.showUploadDia(
                ActivityStack.topActivity(),
                R.string.tx_upload_confirm,  // 标题资源ID
                UploadTask(
                    _selectFileList = selectedItems,
                    files = filePaths, // 文件地址列表
                    callbackk = this
                )
            )
        } else {
            toast(R.string.tx_no_select_file)
        }
    }

    fun convertToMB(input: String): Double {
        // Takes the first "<number>[space]KB|MB|GB" match, the B optional as getSize leaves it
        // out. "1.5 GB" gives 1536.0, "700M" gives 700.0, and text with no match gives 0.0. A KB
        // size falls to else and also counts as 0.0.
        val match = Regex("""(\d+(\.\d+)?)(\s+)?([KMG])B?""").find(input)
        // destructured yields the four regex groups in order: the number, its decimal part, the
        // spaces and the unit letter. Only the first and last are used.
        return match?.destructured?.let { (value, _, _, unit) ->
            val number = value.toDouble()
            when (unit) {
                "T" -> number * 1024 * 1024
                "G" -> number * 1024
                "M" -> number
                else -> 0.0
            }
        } ?: 0.0
    }

    // 判断文件是否已经下载
    private fun isFileAlreadyDownloaded(item: MediaItem): Boolean {
        // jpg/jpeg and mp4/mov each map to their own folder code, and any other name uses the
        // default folder.
        val downloadDir = when {
            item.mediaItemFileName.endsWith(
                ".jpg", ignoreCase = true
            ) || item.mediaItemFileName.endsWith(".jpeg", ignoreCase = true) -> {
                MediaStorage.getMediaFolder(456)
            }
            item.mediaItemFileName.endsWith(".mp4", ignoreCase = true) || item.mediaItemFileName.endsWith(
                ".mov", ignoreCase = true
            ) -> {
                MediaStorage.getMediaFolder(123)
            }
            else -> {
                MediaStorage.getMediaFolder()
            }
        }
        // A file counts as downloaded only if it exists under exactly this name. For example,
        // ctime "100", dvUid "u1", rawSize 2048 and "a.mp4" give "100__u1_2048_a.mp4" in the video
        // folder.
        val fileName = "${item.ctime}__${AllContext.Companion.dvUid}_${item.rawSize}_${item.mediaItemFileName}"
        return File(downloadDir, fileName).exists()
    }

    /**
     * This is set only after the user confirms a download, and replaced on each confirmed
     * download.
     */
    private var downloaderDialog: AlbDownDialog? = null

    /**
     * The method runs two checks before building the list. For a selection it checks free space
     * against the total, then whether everything is already downloaded. For a single path it
     * checks whether that file is downloaded, then whether it fits.
     */
    private fun downloadSelected(selectedPath: String = "") {
        // ✅ 检查 fragment 和 context 是否可用，避免 NPE
        if (!isAdded || context == null) return

        if (selectedPath.isEmpty()) {
            // ====================== 多选下载逻辑 ======================

            // 获取所有选中的媒体文件，并转换为 MB 单位求总大小
            val totalSize = adapter.getSelectedItems().sumOf {
                convertToMB(it.getSize(requireContext()).trim())
            }

            // ✅ 安全获取剩余存储大小（MB）
            val (usedSpace, remainSize) = getStorageInfo()

            try {
                println("asftdfasdfffsdf".reversed())
                // ✅ 检查存储空间是否足够
                if (totalSize > remainSize) {
                    toast(R.string.tx_storage_insufficient)
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val selectedFiles = adapter.getSelectedItems()

            // ✅ 如果所有文件都已下载，提示已下载
            if (selectedFiles.all { item ->
                    isFileAlreadyDownloaded(item)
                }) {
                toast(R.string.tx_file_downloaded)
                return
            }
        } else {
            // ====================== 单文件下载逻辑 ======================

            // 根据传入路径找到指定文件
            val selectedFiles = adapter.itemList.filter { it.mediaItemPath == selectedPath }
            // A path that no longer matches any item ends the method silently.
            if (selectedFiles.isEmpty()) return

            val item = selectedFiles.first()

            // ✅ 如果文件已下载则提示
            if (item.mediaItemPath == selectedPath) {
                if (isFileAlreadyDownloaded(item)) {
                    toast(R.string.tx_file_downloaded)
                    return
                }

                // ✅ 检查是否空间足够
                val (usedSpace, remainSize) = getStorageInfo()

                try {
                    if (convertToMB(item.getSize(requireContext()).trim()) > remainSize) {
                        toast(R.string.tx_storage_insufficient)
                        return
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // ====================== 构建下载列表与执行下载 ======================

        val factorialList = (1..10).map { it * it }
        // Selected items with an empty path are filtered out, while the single-path branch keeps
        // its matches unfiltered. selectFileList is taken from the same source without that
        // filter.
        val downloadList = if (selectedPath.isEmpty()) {
            adapter.getSelectedItems().map {
                AlbZdDownDia.DownloadInfo(
                    url = it.mediaItemPath, fileName = it.mediaItemFileName
                )
            }.filter { it.url.isNotEmpty() }
        } else {
            adapter.itemList.filter { it.mediaItemPath == selectedPath }.map {
                AlbZdDownDia.DownloadInfo(
                    url = it.mediaItemPath, fileName = it.mediaItemFileName
                )
            }
        }

        val selectFileList = if (selectedPath.isEmpty()) {
            adapter.getSelectedItems()
        } else {
            adapter.itemList.filter { it.mediaItemPath == selectedPath }
        }

        // ✅ 无论是多选还是单选，只要有下载链接就执行下载
        if (downloadList.isNotEmpty()) {
            downloadList.forEach {
                Log.d("AlbCamPageFrgm", "文件下载链接: ${it.url}")
            }
            // The save folder is chosen from the first URL only, and the whole batch goes there.
            // The checks run in order, so ".../Event/a.mp4" goes to the video folder because mp4
            // is tested before "Event".
            val url = downloadList[0].url

            //默认存放路径
            val saveDirectory: File
            if (url.contains(".jpg", ignoreCase = true) || url.contains(".jpeg", ignoreCase = true)) {
                // 图片文件
                saveDirectory = MediaStorage.getMediaFolder(456)
            } else if (url.contains(".mp4", ignoreCase = true) || url.contains(".mov", ignoreCase = true)) {
                // 视频文件
                saveDirectory = MediaStorage.getMediaFolder(123)
            } else if(url.contains("Event", ignoreCase = true)) {
                // 事件文件
                saveDirectory = MediaStorage.getMediaFolder(789)
            }  else {
                // 其他文件类型，使用默认目录
                saveDirectory = MediaStorage.getMediaFolder()
            }

            // Nothing is downloaded until the user confirms. downing is set true inside the
            // confirm callback and DownloadEventHandler.onDownloadComplete sets it false.
            CustomAlbDownDiaSd.showDiaCust(
                context = requireContext(), // ✅ 避免 requireActivity() 崩溃
                messageId = R.string.tx_download_confirm, // 提示内容资源ID
            ) {

                (AllContext.get() as AllContext).downing = true
                // 用户在弹窗中确认后才执行下载
                downloaderDialog = AlbDownDialog(
                    context = requireContext(), // ✅ 安全获取上下文
                    saveDirectory = saveDirectory
                )
                Log.d("123->","onStartDownload=${downloadList[0].url}")
                downloaderDialog?.show(downloadList, selectFileList, event = DownloadEventHandler(this))
            }
        } else {
            toast(R.string.tx_no_select_file)
        }
    }

    /**
     * The pageId parameter is not read; the fragment's own pageId applies. Any exception is
     * printed and dropped, leaving the list and refresh state as they were.
     */
    override fun setAlbFileList(list: List<MediaFileInfo>, pageId: Int) {
        try {
            mBinding.flLoading.visibility = View.GONE
            if (currentPage == 0) {
                // 第一页：刷新结束并替换数据
                mBinding.refreshLayout.finishRefresh()
                // Only the YZ camera's list comes in pages; the databases and the phone give it whole.
                mBinding.refreshLayout.setEnableLoadMore(list.isNotEmpty() && isRemote && isCameraAPYZ(mViewModel))
                adapter.setData(list)
                // An empty first page shows the empty-state views; a non-empty one leaves them as
                // they are.
                if (list.isEmpty()) {
                    updatePageState(true)
                }
            } else {
                // 加载更多：没有数据时关闭加载更多，并追加数据
                mBinding.refreshLayout.finishLoadMore()
                // An empty later page turns load-more off for good until a new first page turns it
                // back on.
                if (list.isEmpty()) {
                    mBinding.refreshLayout.setEnableLoadMore(false)
                }
                adapter.addData(list)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 在 Fragment 中__处理移除事件回调
    @SuppressLint("NotifyDataSetChanged")
    override fun onDeleteResult(path: List<String>, success: List<String>) {
        if (success.isNotEmpty()) {
            adapter.removeItemsByPath(success)
            if (adapter.getItemCount() == 0) {
                updatePageState(true)
            }
        }
        val tt = AllContext() // 全局数据管理类
        // Drops every requested path from colectList, not only the ones in success, and saves it.
        val colectList = tt.colectList
        val iterator = colectList.iterator()
        while (iterator.hasNext()) {
            if (path.contains(iterator.next().mediaItemPath)) {
                iterator.remove()
            }
        }
        tt.saveCollectList(colectList)
        // After 1 s a RefreshFileEvent with isHome true and isRemote false goes to homeEvents, so
        // matching pages with firstLoadAlbum set reload.
        mViewModel.runAfterDelay(1000) {
            println(" RefreshFileEvent it.isHome=false   11111111111111111 ")
            appViewModel.homeEvents.postValue(AppEvent.RefreshFileEvent(pageId).apply {
                isHome = true
                isRemote = false
            })
        }
        appViewModel.appEvents.postValue(AppEvent.EditResultEvent(pageId))
        println("=======onDeleteCallback  pageId=" + pageId + "  success=" + success + " isRemote = " + isRemote)
        if (success.isNotEmpty()) {
            // This event is set with value rather than postValue, which needs the main thread. It
            // carries only the first deleted path.
            appViewModel.appEvents.value =
                AppEvent.DeleteResultEvent(pageId, success.first()).apply { isRemote = this@AlbCamPageFrgm.isRemote }
        }
        // In this class isRemote is true, so the method always returns here. Only a non-home
        // subclass page with isRemote false reaches the 1.5 s refresh carrying the first deleted
        // path.
        if (isHomePage || isRemote) return
        mViewModel.runAfterDelay(1500) {
            println(" RefreshFileEvent it.isHome=false   11111111111111111 ")
            appViewModel.homeEvents.postValue(AppEvent.RefreshFileEvent(pageId, success.first()).apply {
                isHome = true
                isRemote = false
            })
        }
    }

    private fun updatePageState(show: Boolean) {
        // 更新页面状态
        if (mBinding.linearStateView != null) {
            // Both empty-state views are shown or hidden together.
            mBinding.linearStateView.visibility = if (show) View.VISIBLE else View.GONE
        }
        if (mBinding.pageStateTextView != null) {
            mBinding.pageStateTextView.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    // 判断文件是否已下载的方法
    override fun isDownloaded(pageId: Int, fileName: String): Boolean {
        // The downloaded check is delegated to the view model for the given page and file name.
        return mViewModel.fileDownloaded(pageId, fileName)
    }

    override fun postSelectedCount(selectedCount: Int, allItemsSize: Int) {
        // The count is tagged with pageId and isRemote, so listeners can tell this page's count
        // from others.
        appViewModel.appEvents.postValue(
            AppEvent.SelectedCountEvent(pageId, selectedCount, allItemsSize).apply {
                isRemote = this@AlbCamPageFrgm.isRemote
            }
        )
    }

    override fun updataSizeTime(size: String, ctime: String, thumbPath: String) {

        println("dugsyufgdsuigsiugsfuyh " + ctime)

        // The new size, time and thumbnail are passed to the adapter's updataItem.
        adapter.updataItem(size, ctime, thumbPath)
    }


    /**
     * The player receives a copy of the whole list and the clicked position. Videos always open
     * Mp4PlayFrgm, while images open PicPlayFrgm only when isRemote. The cast throws if the parent
     * fragment is not an SpFrgmNow.
     */
    override fun onItemClick(position: Int, item: MediaItem) {
        if (item.isVideo) {
            val list = ArrayList<MediaItem>().apply {
                addAll(adapter.itemList)
            }
            (parentFragment as SpFrgmNow).start(
                Mp4PlayFrgm.newInstance(list, position, pageId, isRemote, isHomePage)
            )
            AllContext.enterPlayFile = true
        } else {
            val list = ArrayList<MediaItem>().apply {
                addAll(adapter.itemList)
            }
            // 处理图片点击事件
            if (isRemote) {
                (parentFragment as SpFrgmNow).start(
                    PicPlayFrgm.newInstance(list, position, pageId, isRemote, isHomePage)
                )
                AllContext.enterPlayFile = true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // After 1 s, and only while still attached to an activity, Glide's requests for the
        // activity are resumed.
        mViewModel.runAfterDelay(1000) {
            if (activity != null) {
                GlideApp.with(requireActivity()).onStart()
            }
        }
    }

    /**
     * Told by the download dialog when it closes: the downloaded files get their badge, the
     * players and the phone album hear of them, and downing ends (the MStar heartbeat resumes).
     */
    class DownloadEventHandler(private val page: AlbCamPageFrgm<*>) : AlbDownDialog.Event {
        /**
         * Every downloaded path gets its badge, but DownloadResultEvent carries only the first.
         * The refresh goes to homeEvents with isHome true and isRemote false.
         */
        override fun onDownloadSuccess(path: List<String>) {
            page.adapter.setDownloaded(path)
            page.appViewModel.appEvents.postValue(AppEvent.DownloadResultEvent(page.pageId, path.first()).apply {
                isRemote = page.isRemote
            })
            page.appViewModel.homeEvents.postValue(AppEvent.RefreshFileEvent(page.pageId).apply {
                isHome = true
                isRemote = false
            })
        }

        override fun onDownloadComplete() {
            (AllContext.get() as AllContext).downing = false
            page.appViewModel.appEvents.postValue(AppEvent.EditResultEvent(page.pageId))
        }
    }
}

/**
 * The confirmed delete of the files (camera files or phone files, as the page's view model
 * deletes them); the page hears the result in onDeleteResult.
 */
class UploadTask(
    private val _selectFileList: List<MediaItem>,
    private val files: List<String>,
    private val callbackk: AlbCamPageFrgm<*>
) : () -> Unit {
    override fun invoke() {
        // Only files is passed, so a single-path delete removes just that path; the result comes
        // back through the page's onDeleteResult.
        callbackk.mViewModel.fileCamDelete(files)
    }
}

/** Space around each cell of the album grid. */
class MediaGridDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With 1 dp on all four sides, neighbouring cells sit 2 dp apart and the outer edges get 1
        // dp.
        val space = SmartUtil.dp2px(1f)
        outRect.set(space, space, space, space)
    }
}

/** Space under each row of the album list. */
class MediaListDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the bottom gets 1 dp, so rows are separated without side or top spacing.
        outRect.set(0, 0, 0, SmartUtil.dp2px(1f))
    }
}
