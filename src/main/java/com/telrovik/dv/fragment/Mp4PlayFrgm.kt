/*
 * Plays a single video or a list of videos. It uses either an ExoPlay wrapper around viewPlayer
 * or, for remote files when isCameraAPYZ(mViewModel) is true, the separate viewPlayerIjk view.
 * initView reads the Bundle built by newInstance, picks the player, starts playback and builds a
 * horizontal PlayLApt strip whose clicks drive updateCurrentItem, while the previous and next
 * buttons move currentIndex and reload the source. Download, delete and share are not performed
 * here: they are posted as AppEvent objects to one of two streams on the shared AppViewModel, and
 * delete results come back through createFragmentObserver. The player is released at most once,
 * from onBackPressed or onDestroyView, guarded by playerReleased.
 */
package com.telrovik.dv.fragment

import android.app.AlertDialog
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.telrovik.dv.R
import com.telrovik.dv.apC.AllContext
import com.telrovik.dv.apC.AppEvent
import com.telrovik.dv.apC.AppViewModel
import com.telrovik.dv.apt.PlayLApt
import com.telrovik.dv.base.BaseApp
import com.telrovik.dv.bc.isCameraAPYZ
import com.telrovik.dv.databinding.DialogCustomFileFileBinding
import com.telrovik.dv.databinding.FragmentMp4PlayFrgmBinding
import com.telrovik.dv.ex.MediaEx
import com.telrovik.dv.viewmodel.Mp4PlayVmd
import com.telrovik.dvCS.dvcsBean.MediaItem
import com.telrovik.dvCom.yh.ext.obsv
import com.telrovik.dvCom.yh.ext.toast
import com.telrovik.dvCom.yh.ext.unFastClick
import com.telrovik.dvCom.yh.MediaStorage
import com.telrovik.dvCom.yh.dp
import com.telrovik.dvCom.yh.base.BaseFragment
import com.telrovik.dvCom.yh.base.FullscreenActivity
import com.telrovik.dvCom.yh.wto.SpaceItemDecoration
import com.telrovik.exoPlay.ExoPlay
import com.telrovik.exoPlay.FkNTView
import java.io.File
import java.io.FileOutputStream

/**
 * Registers itself with its view model as Mp4PlayVmd.EventListener at the start of initView.
 */
class Mp4PlayFrgm : BaseFragment<Mp4PlayVmd, FragmentMp4PlayFrgmBinding>(), Mp4PlayVmd.EventListener {
    /**
     * Assigned only on the non-IJK branch of initView when a video path exists, so it stays unset
     * when useIjkRemote is true or no path was found; several callers guard with
     * ::exoPlay.isInitialized.
     */
    internal lateinit var exoPlay: ExoPlay
    /**
     * Created only when items is non-empty in initView, or replaced by an EditRefreshVideoPlay
     * event; callers that can run without a list check ::adapter.isInitialized.
     */
    private lateinit var adapter: PlayLApt
    private val items = mutableListOf<MediaItem>()
    /**
     * Filled from the "path" argument of the single-path factory; when non-empty it takes priority
     * over the list item for both the title and the playback source.
     */
    private var filePath = ""
    /**
     * Used to filter incoming AppEvents by page and stamped onto every event this fragment posts.
     */
    internal var pageId = -1
    var edit = false

    // 是否从首页进入
    private var isHomePage = false
    /**
     * Taken from the "isRemote" argument; decides whether the download or the share button is
     * shown and which events match.
     */
    private var isRemoteFile: Boolean = false
    /**
     * True only when the file is remote and isCameraAPYZ(mViewModel) holds; every playback path
     * then uses viewPlayerIjk instead of exoPlay.
     */
    internal var useIjkRemote: Boolean = false

    /**
     * Index into items of the entry being played, kept in step with the adapter selection by the
     * previous and next buttons and by updateCurrentItem.
     */
    private var currentIndex: Int = 0

    // 视频原始宽高比例 (用于计算容器高度)
    private var videoWidth: Int = 0
    /**
     * Both stay 0 until onVideoSizeChanged reports a positive size; applyAspectRatio does nothing
     * while either is 0.
     */
    private var videoHeight: Int = 0

    private var showTimeRuler: Boolean = true

    private val titleList = mutableListOf<Int>()

    /**
     * Resolved lazily from the application-wide provider, so events posted here reach any
     * component that gets AppViewModel from the same provider; throws NullPointerException if the
     * Application is not a BaseApp.
     */
    private val appViewModel: AppViewModel by lazy {
        val app = requireActivity().application
        val mApplication = app as? BaseApp
            ?: throw NullPointerException("你的Application没有继承框架自带的BaseApp类，暂时无法使用getAppViewModel该方法")
        mApplication.appViewModelProvider.get(AppViewModel::class.java)
    }
    internal fun getAppViewModel(): AppViewModel = appViewModel

    /**
     * Callbacks handed to ExoPlay in initView, so none of them fire on the IJK path.
     */
    private val playerPlayEvent = object : ExoPlay.PlayEvent {
        override fun onPreparing() {
            Log.d("Mp4PlayFrgm"," onPrepare")
        }

        override fun onPrepared(error: Boolean) {
            // 出错时弹出提示对话框
            Log.d("Mp4PlayFrgm"," onPrepareComplete  $error")
            // On failure it reuses the file dialog layout, hiding its title, divider and
            // confirm/cancel actions so only the message and the single play-error button remain.
            if(error) {
                val binding = DialogCustomFileFileBinding.inflate(layoutInflater, null, false)
                val alertDialog = AlertDialog.Builder(requireContext())
                    .setView(binding.root)
                    .create()
                // Tapping outside does not close the dialog; only viewPlayerErrorConfirm dismisses
                // it.
                alertDialog.setCanceledOnTouchOutside(false)
                alertDialog.show()

                binding.viewLine.visibility = View.GONE
                binding.viewActionConfirm.visibility = View.GONE
                binding.viewActionCancel.visibility = View.GONE
                binding.viewDialogTitle.visibility = View.GONE
                binding.viewDialogMsg.setText(R.string.sajhdgasiudda)
                binding.viewPlayerrorConfirm.visibility = View.VISIBLE
                binding.viewPlayerrorConfirm.setOnClickListener {
                    alertDialog.dismiss()
                }
            }
        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
            Log.d("Mp4PlayFrgm"," onVideoSizeChanged " +"$width $height")
            Log.d("Mp4AspectRatio", "【回调】onVideoSizeChanged width=$width height=$height isRemote=$isRemoteFile useIjk=$useIjkRemote")
            // Only positive sizes are kept, because updateAspectRatio drops zero or negative
            // reports.
            updateAspectRatio(width, height)
        }

        override fun onPlaybackStateChanged(play: Boolean, end: Boolean) {}
    }

    /**
     * Guards against zero sizes so a transient 0x0 report does not overwrite the last good size,
     * which applyFullscreenLayout also reads.
     */
    private fun updateAspectRatio(videoWidth: Int,videoHeight: Int) {
        if (videoWidth > 0 && videoHeight > 0) {
            Log.d("Mp4AspectRatio", "【保存】updateAspectRatio 旧值=(${this.videoWidth},${this.videoHeight}) 新值=($videoWidth,$videoHeight)")
            this.videoWidth = videoWidth
            this.videoHeight = videoHeight
            applyAspectRatio()
        }
    }

    /**
     * Makes the player height follow the video ratio through ConstraintLayout's dimensionRatio,
     * where the "H," prefix means the height is computed from the width; for 1920x1080 on a
     * 1080px-wide root the height becomes 1080*1080/1920 ≈ 607px.
     */
    private fun applyAspectRatio() {
        if (videoWidth > 0 && videoHeight > 0) {
            // The cast requires viewPlayer's parent to be a ConstraintLayout; any other parent
            // would throw ClassCastException.
            val lp = mBinding.viewPlayer.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            // 调试：记录当前尺寸
            val beforeW = lp.width
            val beforeH = lp.height
            val beforeRatio = lp.dimensionRatio
            val rootH = mBinding.root.height
            val rootW = mBinding.root.width

            // A square video (width equal to height) takes the else branch.
            if (videoWidth > videoHeight) {
                // 横向视频：宽度铺满，高度按比例计算
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                lp.height = 0
                lp.dimensionRatio = "H,$videoWidth:$videoHeight"
            } else {
                // 竖向视频：height=0、width=0、dimensionRatio = "H,width:height"
                lp.width = 0
                lp.height = 0
                lp.dimensionRatio = "H,$videoWidth:$videoHeight"
            }

            // Reassigning layoutParams requests a new layout; the actual sizes in the log below
            // still come from the previous layout pass.
            mBinding.viewPlayer.layoutParams = lp
            Log.d("Mp4AspectRatio", "【应用】applyAspectRatio videoSize=($videoWidth,$videoHeight) root=($rootW,$rootH) before=(w=$beforeW,h=$beforeH,ratio=$beforeRatio) after=(w=${lp.width},h=${lp.height},ratio=${lp.dimensionRatio}) viewActual=(${mBinding.viewPlayer.width},${mBinding.viewPlayer.height})")
        } else {
            Log.d("Mp4AspectRatio", "【跳过】applyAspectRatio videoWidth=$videoWidth videoHeight=$videoHeight (值无效)")
        }
    }

    /**
     * Two factories: one carries a media list with index, page and flags, the other carries only a
     * file path.
     */
    companion object {
        /**
         * 创建新实例
         * @param mediaList 媒体列表
         * @param currentIndex 当前索引
         * @param isRemote 是否远程媒体
         * @param isHome 是否主页文件
         * @return Fragment实例
         */
        fun newInstance(
            mediaList: ArrayList<MediaItem>,
            currentIndex: Int,
            pageId: Int,
            isRemote: Boolean,
            isHome: Boolean
        ): Mp4PlayFrgm {
            // These keys must match the ones read back in initView.
            val args = Bundle().apply {
                putParcelableArrayList("mediaList", mediaList)
                putInt("currentIndex", currentIndex)
                putInt("pageId", pageId)
                putBoolean("isRemote", isRemote)
                putBoolean("isHome", isHome)
            }
            return Mp4PlayFrgm().apply {
                arguments = args
            }
        }

        /**
         * With only a path, items stays empty, so no adapter is built and the favourite and edit
         * controls are hidden.
         */
        fun newInstance(path: String): Mp4PlayFrgm {
            val args = Bundle().apply {
                putString("path", path)
            }
            return Mp4PlayFrgm().apply {
                arguments = args
            }
        }
    }

    override fun initViewBind(container: ViewGroup?): FragmentMp4PlayFrgmBinding {
        return FragmentMp4PlayFrgmBinding.inflate(layoutInflater, container, false)
    }

    /**
     * Reassigned in initView to app.colectList; every change to it is persisted through
     * app.saveCollectList.
     */
    var collectList = arrayListOf<MediaItem>()
    val app = AllContext()
    override fun initView(savedInstanceState: Bundle?) {
        mViewModel.initListener(this)

        // Bundle.getInt and getBoolean return 0 and false for missing keys, so with the path-only
        // factory pageId becomes 0; the -1 fallback applies only when arguments is null.
        filePath = arguments?.getString("path","") ?: ""
        currentIndex = arguments?.getInt("currentIndex") ?: 0
        pageId = arguments?.getInt("pageId") ?: -1
        isRemoteFile = arguments?.getBoolean("isRemote") ?: false
        // The IJK choice is made once here and is not revisited when switching items.
        useIjkRemote = isRemoteFile && isCameraAPYZ(mViewModel)
        Log.d("Mp4PlayFrgm", "initView  filePath = $filePath  isRemoteFile=$isRemoteFile  useIjkRemote = $useIjkRemote")
        // 是否从首页进入
        val fromHome = arguments?.getBoolean("isHome") ?: false
        isHomePage = fromHome

        val argItems = arguments?.getParcelableArrayList<MediaItem>("mediaList") ?: arrayListOf()
        items.addAll(argItems)

        // Favourites and the edit bar are hidden for the page whose id equals
        // R.string.gsdasyjdgaisdu, and whenever the screen was not opened from the home page.
        if (pageId == R.string.gsdasyjdgaisdu || !fromHome){
            mBinding.collect.visibility = View.GONE
            mBinding.viewActionBottomBarEdit.visibility = View.GONE
        }

        // The screenshot button is made visible only for non-home entry; applyFullscreenLayout
        // restores it under the same rule.
        if (!fromHome){
            mBinding.viewActionShot.visibility = View.VISIBLE
        }

        collectList = app.colectList

        // getOrNull turns an out-of-range currentIndex into null instead of throwing.
        val mediaItem = argItems.getOrNull(currentIndex)
        mediaItem?.let {
            Log.d("Mp4PlayFrgm", "initView getMitPhPathPasdiyadown = ${it.mitPhPathPasdiyadown}")
        }

        // Download is offered only for remote files and share only for local ones.
        mBinding.asjudgajDeown.visibility = if (isRemoteFile) View.VISIBLE else View.GONE
        mBinding.viewShare.visibility = if (!isRemoteFile) View.VISIBLE else View.GONE
        if (filePath.isNotEmpty() || mediaItem != null) {
            // The title is the last path segment, e.g. "/sdcard/DCIM/a.mp4" gives "a.mp4".
            val titleText = if (filePath.isNotEmpty()) {
                filePath.split("/").last()
            } else {
                mediaItem?.mediaItemFileName ?: ""
            }
            mBinding.viewTitle.text = titleText

            val videoPath = filePath.ifEmpty {
                mediaItem?.mitPhPathPasdiyadown ?: ""
            }
            // Returning here also skips building the play list and wiring the favourite and
            // screenshot clicks below.
            if (videoPath.isEmpty()) {
                return
            }

            Log.d("Mp4PlayFrgm", "即将播放的视频地址: $videoPath")
            if (useIjkRemote) {
                // IJK 远程播放
                var path = if (videoPath.startsWith("http")) {
                    videoPath.replaceFirst("http", "rtsp").also {
                        Log.d("Mp4PlayFrgm", "initView() 修改后的RTSP地址: $it")
                    }
                } else {
                    videoPath
                }
                // Only one of the two player views is visible at a time.
                mBinding.viewPlayer.visibility = View.GONE
                mBinding.viewPlayerIjk.visibility = View.VISIBLE
                mBinding.viewPlayerIjk.setDataSource(path)
            } else {
                // A 16:9 frame ratio is set before playback; the real size arrives later through
                // onVideoSizeChanged.
                val aspectRatioFrameLayout = mBinding.viewPlayer.findViewById<AspectRatioFrameLayout>(com.google.android.exoplayer2.ui.R.id.exo_content_frame)
                aspectRatioFrameLayout?.setAspectRatio(16f / 9f)

                val fkNTView = FkNTView(requireContext())
                // This is the only place exoPlay is assigned.
                exoPlay = ExoPlay(mBinding.viewPlayer, playerPlayEvent, fkNTView)
                exoPlay.setDataSource(videoPath)
                exoPlay.play()
            }
        }

        if (items.isNotEmpty()) {
            // Clicks in the strip call updateCurrentItem, which reads the selection back from the
            // adapter.
            adapter = PlayLApt(items, mBinding.viewPlayListRecyclerView, itemClickHandler = {
                updateCurrentItem()
            })
            mBinding.viewPlayListRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            mBinding.viewPlayListRecyclerView.adapter = adapter
            mBinding.viewPlayListRecyclerView.addItemDecoration(
                SpaceItemDecoration(
                    singleSpace = 1.dp,
                    horizontalSpace = 1.dp,
                )
            )

            // 设置选中项
            mBinding.viewPlayListRecyclerView.post {
                // Posted so the selection is applied after the current initView pass, once the
                // RecyclerView has its layout manager and adapter attached.
                adapter.setSelection(currentIndex)
            }
        }

        // Without a list there is no current item to favourite or edit.
        if (items.isEmpty()) {
            mBinding.collect.visibility = View.GONE
            mBinding.viewActionBottomBarEdit.visibility = View.GONE
        }

        // Toggles the favourite state of the selected item: removal goes through
        // removeFromFavorites by path, addition appends and saves directly.
        mBinding.collect.setOnClickListener {
            if (!::adapter.isInitialized) return@setOnClickListener
            val video = adapter.itemOrNull() ?: return@setOnClickListener

            if (mBinding.collect.isSelected) {
                removeFromFavorites(video.mediaItemPath)
                mBinding.collect.isSelected = false
            } else {
                collectList.add(video)
                app.saveCollectList(collectList)
                mBinding.collect.isSelected = true
            }

            // 延迟后刷新列表
            mViewModel.runAfterDelay(200) {
                Log.d("Mp4PlayFrgm", " RefreshFileEvent it.isHome=false   11111111111111111 ")
                // After 200 ms a RefreshFileEvent for this pageId, marked isHome true and isRemote
                // false, is posted on apEvFerasjdgayh so list screens can refresh.
                getAppViewModel().apEvFerasjdgayh.postValue(
                    AppEvent.RefreshFileEvent(pageId).apply {
                        isHome = true
                        isRemote = false
                    }
                )
            }
        }


        // Marks the favourite button when any saved entry has the same path as the opening item;
        // an empty collectList leaves the button state untouched.
        for (it in collectList){
            if (it.mediaItemPath == mediaItem?.mediaItemPath){
                mBinding.collect.isSelected = true
                break
            }else{
                mBinding.collect.isSelected = false
            }
        }

        mBinding.viewActionShot.setOnClickListener {
            screenshot()
        }
    }

    /**
     * Hides the ExoPlay controller, waits 1000 ms so it is gone from the screen, then captures
     * only the visible player view into a JPEG file.
     */
    private fun screenshot() {
        // 先隐藏控制条，防止截到控制条
        if (!useIjkRemote) {
            exoPlay.hideController()
        }

        // Handler() uses the calling thread's looper, here the main thread.
        Handler().postDelayed({
            // Skips the work if the fragment was detached during the delay, because
            // requireActivity would throw.
            if (!isAdded) return@postDelayed
            // 1. 准备保存路径
            val fileName = "screenshot_${System.currentTimeMillis()}.jpg"
            // The millisecond timestamp keeps successive screenshot names distinct.
            val saveFile = File(MediaEx.getSaveDirectory(1), fileName)

            // 2. 获取当前 Window 对象
            val window = requireActivity().window

            // 3. 核心截图：只截取 PlayerView 的区域
            val playerView = if (useIjkRemote) {
                mBinding.viewPlayerIjk
            } else {
                mBinding.viewPlayer
            }
            captureViewRegionToBitmap(playerView, window) { bitmap ->
                if (bitmap != null) {
                    // Written on the main thread at JPEG quality 75; use closes the stream even if
                    // compress throws.
                    FileOutputStream(saveFile).use { out ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out)
                    }

                    // Shows the saved file's absolute path to the user.
                    toast("${saveFile.absolutePath}")

                    // 4. 扫描文件以刷新系统相册
                    MediaStorage.scan(arrayOf(saveFile.absolutePath))
                    // 触发截图完成事件，进行刷新
                    getAppViewModel().apEvFerasjdgayh.postValue(
                        AppEvent.RefreshFileEvent(pageId = pageId).apply {
                            isHome = true
                            isRemote = false
                        }
                    )
                }
            }
        }, 1000)
    }

    /**
     * 只截取指定 View 区域的截图工具方法
     * @param targetView 目标 View (例如 PlayerView)
     * @param window Activity 的 Window
     * @param callback 回调，返回生成的 Bitmap (可能为 null)
     */
    private fun captureViewRegionToBitmap(targetView: View, window: Window, callback: (Bitmap?) -> Unit) {
        val location = IntArray(2)
        // 获取 View 在屏幕上的绝对坐标 (左上角)
        targetView.getLocationOnScreen(location)
        val viewX = location[0]
        val viewY = location[1]

        val width = targetView.width
        val height = targetView.height

        // A view that has not been laid out, or is GONE, has zero size and yields null instead of
        // a zero-sized bitmap.
        if (width <= 0 || height <= 0) {
            callback(null)
            return
        }

        // 定义要截取的矩形区域 (屏幕坐标系)
        val srcRect = Rect(viewX, viewY, viewX + width, viewY + height)

        // 创建目标 Bitmap (只包含 View 的大小)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        // On API 26+ PixelCopy runs asynchronously and reports on the main looper; any non-SUCCESS
        // result, or an IllegalArgumentException from request, is reported as null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                PixelCopy.request(
                    window,
                    srcRect, // 源区域 (屏幕)
                    bitmap,  // 目标 (View大小)
                    { copyResult ->
                        if (copyResult == PixelCopy.SUCCESS) {
                            callback(bitmap)
                        } else {
                            callback(null)
                        }
                    },
                    Handler(Looper.getMainLooper())
                )
            } catch (e: IllegalArgumentException) {
                callback(null)
            }
        } else {
            // 低版本兼容方案：使用 View.draw()
            targetView.draw(Canvas(bitmap))
            callback(bitmap)
        }
    }

    /**
     * Wires the toolbar and player-overlay buttons; the previous, next and fullscreen buttons are
     * looked up inside viewPlayer's own layout.
     */
    override fun initFragmentListeners() {
        // 返回按钮
        mBinding.albBasdaikc.setOnClickListener {
            Log.d("Mp4PlayFrgm", "onBackPressed")
            onBackPressed()
        }

        // 下载按钮
        mBinding.asjudgajDeown.setOnClickListener {
            // Needs a selected list item; without an adapter or selection it shows a toast and
            // stops.
            val video = (if (::adapter.isInitialized) adapter.itemOrNull() else null) ?: run {
                toast(R.string.gahsjdfgvayudga)
                return@setOnClickListener
            }

            // The local file key joins ctime, dvUid, rawSize and file name, e.g. ctime 123, uid u,
            // size 456, name a.mp4 gives "123__u_456_a.mp4"; an existing file only shows a toast.
            if (MediaStorage.exists("${video.ctime}__${AllContext.dvUid}_${video.rawSize}_${video.mediaItemFileName}")) {
                toast(R.string.hajsdvasgjhdvagjhsd)
            } else {
                startDownload()
            }
        }

        // 分享按钮
        mBinding.viewShare.setOnClickListener {
            // Playback is stopped before the share event is posted; errors from stopping the IJK
            // view are ignored.
            it.unFastClick({
                if (useIjkRemote) {
                    try {
                        mBinding.viewPlayerIjk.pause()
                        mBinding.viewPlayerIjk.stop()
                    } catch (_: Exception) { }
                } else if (::exoPlay.isInitialized) {
                    exoPlay.pause()
                    exoPlay.stop()
                }
                shareCurrentMedia()
            })
        }

        // 删除按钮
        mBinding.ivDelete.setOnClickListener {
            deleteCurrentMedia()
        }

        // At index 0 it only shows a toast; otherwise it steps back one, moves the strip selection
        // and reloads the source.
        mBinding.viewPlayer.findViewById<ImageView>(R.id.playerPreviousView).setOnClickListener {
            if (currentIndex <= 0){
                toast(R.string.gahsjdfgvayudga)
                return@setOnClickListener
            }

            currentIndex--
            adapter.setSelection(currentIndex)

            val mediaItem = adapter.itemAt(currentIndex)
            var videoPath = mediaItem.mitPhPathPasdiyadown

            // The IJK branch applies the same http-to-rtsp rewrite as initView before setting the
            // source.
            if (useIjkRemote) {
                if (videoPath.startsWith("http")) {
                    videoPath = videoPath.replaceFirst("http", "rtsp")
                    Log.d("Mp4PlayFrgm", "initFragmentListeners() 1 修改后的RTSP地址: $videoPath")
                    mBinding.viewPlayerIjk.setDataSource(videoPath)
                } else {
                    mBinding.viewPlayerIjk.setDataSource(videoPath)
                }
            } else {
                // ExoPlay is paused, given the new source and started again.
                exoPlay.pause()
                exoPlay.setDataSource(videoPath)
                exoPlay.play()
            }
        }

        // Stops at the last entry, e.g. with 5 items and currentIndex 4 it only shows a toast.
        mBinding.viewPlayer.findViewById<ImageView>(R.id.playerNextView).setOnClickListener {
            if (!::adapter.isInitialized || currentIndex >= adapter.itemCount - 1){
                toast(R.string.hajsdvgayhjsdgasjhd)
                return@setOnClickListener
            }

            currentIndex++
            adapter.setSelection(currentIndex)

            val mediaItem = adapter.itemAt(currentIndex)
            var videoPath = mediaItem.mitPhPathPasdiyadown

            if (useIjkRemote) {
                if (videoPath.startsWith("http")) {
                    videoPath = videoPath.replaceFirst("http", "rtsp")
                    Log.d("Mp4PlayFrgm", "initFragmentListeners() 2 修改后的RTSP地址: $videoPath")
                    mBinding.viewPlayerIjk.setDataSource(videoPath)
                } else {
                    mBinding.viewPlayerIjk.setDataSource(videoPath)
                }
            } else {
                exoPlay.pause()
                exoPlay.setDataSource(videoPath)
                exoPlay.play()
            }
        }

        // Only flips isFullscreen on a FullscreenActivity host; any other host activity ignores
        // the click.
        mBinding.viewPlayer.findViewById<ImageView>(R.id.exo_fullscreen).setOnClickListener {
            (requireActivity() as? FullscreenActivity<*, *>)?.let { activity ->
                activity.isFullscreen = !activity.isFullscreen
            }
        }
    }

    /**
     * Listens only on apEvsahfgdas and acts only on events whose pageId, and for deletions whose
     * remote flag, match this screen.
     */
    override fun createFragmentObserver() {
        obsv(getAppViewModel().apEvsahfgdas, this) { event ->
            when (event) {
                is AppEvent.DeleteResultEvent -> {
                    if (event.pageId == pageId && event.isRemote == isRemoteFile) {
                        // Removes the deleted path from the strip when the delete result belongs
                        // to this page and source.
                        adapter.removeItem(event.path)
                    }
                }
                is AppEvent.DownloadResultEvent -> {
                    if (event.pageId == pageId) {
                        if (event.isRemote == isRemoteFile) {
                        }
                    }
                }
                is AppEvent.EditRefreshVideoPlay -> {
                    // For local files an edit result replaces the whole list: the old adapter is
                    // detached, items refilled and a fresh PlayLApt attached.
                    if (event.pageId == pageId && !isRemoteFile) {
                        mBinding.viewPlayListRecyclerView.adapter = null
                        items.clear()
                        items.addAll(event.list)
                        adapter = PlayLApt(items, mBinding.viewPlayListRecyclerView, itemClickHandler = { updateCurrentItem() })
                        mBinding.viewPlayListRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                        mBinding.viewPlayListRecyclerView.adapter = adapter
                        // The decoration is added only when none exists, since the RecyclerView
                        // keeps decorations across adapter swaps and a second one would double the
                        // spacing.
                        if (mBinding.viewPlayListRecyclerView.itemDecorationCount == 0) mBinding.viewPlayListRecyclerView.addItemDecoration(
                            SpaceItemDecoration(
                                singleSpace = 1.dp,
                                horizontalSpace = 1.dp,
                            )
                        )
                        mBinding.viewPlayListRecyclerView.post {
                            adapter.setSelection(currentIndex + 1)
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Called after a strip click: syncs currentIndex with adapter.selectPosition, updates the
     * title, reloads the player and recomputes the favourite mark.
     */
    private fun updateCurrentItem() {
        val video = adapter.itemOrNull() ?: return
        currentIndex = adapter.selectPosition

        mBinding.viewTitle.text = video.mediaItemFileName

        val videoPath = video.mitPhPathPasdiyadown

        if (useIjkRemote) {
            if (videoPath.startsWith("http")) {
                val path = videoPath.replaceFirst("http", "rtsp")
                Log.d("Mp4PlayFrgm", " updateCurrentItem() 修改后的RTSP地址: $path")
                mBinding.viewPlayerIjk.setDataSource(path)
            } else {
                mBinding.viewPlayerIjk.setDataSource(videoPath)
            }
        } else {
            // ExoPlay is paused and stopped only if it is playing, then stop2 runs in every case
            // before the new source is set.
            if (exoPlay.isPlaying) {
                exoPlay.pause()
                exoPlay.stop()
            }
            exoPlay.stop2()
            exoPlay.setDataSource(videoPath)
            exoPlay.play()
        }

        // Reset first so that an empty favourites list leaves the button unselected.
        mBinding.collect.isSelected = false
        for (it in collectList) {
            if (it.mediaItemPath == video.mediaItemPath) {
                mBinding.collect.isSelected = true
                break
            } else {
                mBinding.collect.isSelected = false
            }
        }
    }

    /**
     * Stops playback and posts a DownloadEvent for the selected item on apEvsahfgdas carrying the
     * page, remote and home flags; the fragment itself does no download work.
     */
    private fun startDownload() {
        val video = adapter.itemOrNull() ?: return

        if (useIjkRemote) {
            try {
                mBinding.viewPlayerIjk.pause()
                mBinding.viewPlayerIjk.stop()
            } catch (_: Exception) { }
        } else if (::exoPlay.isInitialized) {
            exoPlay.pause()
            exoPlay.stop()
        }
        Log.d("Mp4PlayFrgm", "goToXiaZai ${2}")
        getAppViewModel().apEvsahfgdas.postValue(
            AppEvent.DownloadEvent(
                pageId = pageId,
                path = video.mediaItemPath
            ).apply {
                isRemote = isRemoteFile
                isHome = isHomePage
            }
        )
    }

    /**
     * Stops playback and posts a DeleteEvent, on apEvFerasjdgayh for home entry or apEvsahfgdas
     * otherwise; the strip only loses the item when a matching DeleteResultEvent arrives.
     */
    private fun deleteCurrentMedia() {
        if (!::adapter.isInitialized) return
        val video = adapter.itemOrNull() ?: return

        if (useIjkRemote) {
            try {
                mBinding.viewPlayerIjk.pause()
                mBinding.viewPlayerIjk.stop()
            } catch (_: Exception) { }
        } else if (::exoPlay.isInitialized) {
            exoPlay.pause()
            exoPlay.stop()
        }

        val path = video.mediaItemPath
        if (isHomePage){
            getAppViewModel().apEvFerasjdgayh.postValue(
                AppEvent.DeleteEvent(
                    pageId = pageId,
                    path = path
                ).apply {
                    isRemote = isRemoteFile
                    isHome = isHomePage
                }
            )
        }else{
            getAppViewModel().apEvsahfgdas.postValue(
                AppEvent.DeleteEvent(
                    pageId = pageId,
                    path = path
                ).apply {
                    isRemote = isRemoteFile
                    isHome = isHomePage
                }
            )
        }

        // The favourite entry is dropped at once, before any delete result is known.
        removeFromFavorites(path)
    }

    /**
     * Removes every favourite with the given path through the iterator, which avoids
     * ConcurrentModificationException, then saves the list even when nothing matched.
     */
    fun removeFromFavorites(path: String) {
        val iterator = collectList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().mediaItemPath == path) {
                iterator.remove()
            }
        }
        app.saveCollectList(collectList)
    }

    /**
     * Posts a ShareEvent for the selected item, routed to the same stream as deleteCurrentMedia by
     * isHomePage.
     */
    internal fun shareCurrentMedia() {
        if (!::adapter.isInitialized) return
        val video = adapter.itemOrNull() ?: return

        val path = video.mediaItemPath

        if (isHomePage){
            getAppViewModel().apEvFerasjdgayh.postValue(
                AppEvent.ShareEvent(
                    pageId = pageId,
                    path = path
                ).apply {
                    isRemote = isRemoteFile
                    isHome = isHomePage
                }
            )
        }else{
            getAppViewModel().apEvsahfgdas.postValue(
                AppEvent.ShareEvent(
                    pageId = pageId,
                    path = path
                ).apply {
                    isRemote = isRemoteFile
                    isHome = isHomePage
                }
            )
        }

    }

    /**
     * In fullscreen the back action only leaves fullscreen and keeps the screen; otherwise the
     * player is released before the default back handling.
     */
    override fun onBackPressed() {
        Log.d("Mp4PlayFrgm", "onBackPressed 1")
        if ((requireActivity() as? FullscreenActivity<*, *>)?.isFullscreen == true) {
            // 退出全屏
            (requireActivity() as? FullscreenActivity<*, *>)?.let { activity ->
                activity.isFullscreen = !activity.isFullscreen
            }
        } else {
            releasePlayerIfNeeded()
            super.onBackPressed()
        }
    }

    /**
     * Playback stopped in onPause is not restarted here.
     */
    override fun onResume() {
        super.onResume()
    }

    /**
     * Stops whichever player is active only if it is currently playing.
     */
    override fun onPause() {
        super.onPause()
        if (useIjkRemote) {
            if (mBinding.viewPlayerIjk.isPlaying){
                mBinding.viewPlayerIjk.stop()
            }
        } else if (::exoPlay.isInitialized){
            if (exoPlay.isPlaying){
                exoPlay.stop()
            }
        }
    }

    /**
     * 释放播放器资源（只执行一次，防止重复 release）
     */
    private var playerReleased = false

    /**
     * playerReleased makes this run only once, since both onBackPressed and onDestroyView call it.
     */
    private fun releasePlayerIfNeeded() {
        if (playerReleased) return
        playerReleased = true
        if (useIjkRemote) {
            mBinding.viewPlayerIjk.stop()
            mBinding.viewPlayerIjk.release()
        } else if (::exoPlay.isInitialized) {
            exoPlay.stop2()
            exoPlay.release()
        }
    }

    /**
     * Clears AllContext.enterPlayFile and releases the player if back handling has not already
     * done so.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Log.d("Mp4PlayFrgm", "onDestroyView")
        AllContext.enterPlayFile = false
        releasePlayerIfNeeded()
    }

    /**
     * Reached only when the host activity handles orientation changes itself; landscape selects
     * the fullscreen layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE

        applyFullscreenLayout(isLandscape)
    }

    /**
     * Landscape hides the strip and center buttons and sizes the player from its full height with
     * "W,w:h", so a 1920x1080 video at 1080px height gets 1920px width; portrait restores the
     * layout and calls applyAspectRatio.
     */
    private fun applyFullscreenLayout(isFullscreen: Boolean) {
        Log.d("Mp4AspectRatio", "【横竖屏】applyFullscreenLayout full=$isFullscreen isRemote=$isRemoteFile useIjk=$useIjkRemote videoSize=($videoWidth,$videoHeight)")
        mBinding.playerParentView.setBackgroundColor(
            if (isFullscreen) resources.getColor(R.color.black) else resources.getColor(android.R.color.transparent)
        )

        // The play list takes no space in fullscreen.
        mBinding.viewPlayListRecyclerView.visibility = if (isFullscreen) View.GONE else View.VISIBLE

        if (isFullscreen) {
            // 全屏：使用更紧凑的布局
            mBinding.viewCenterButton.orientation = LinearLayout.VERTICAL
            mBinding.viewCenterButton.setBackgroundColor(resources.getColor(android.R.color.transparent))
            mBinding.albBasdaikc.imageTintList = android.content.res.ColorStateList.valueOf(android.graphics.Color.WHITE)

            val lp = mBinding.viewPlayer.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            lp.width = 0
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT // 在全屏状态下也可以设置高度
            lp.dimensionRatio = "W,$videoWidth:$videoHeight"
            mBinding.viewPlayer.layoutParams = lp
            mBinding.viewCenterButton.visibility = View.GONE

            Log.d("Mp4AspectRatio", "【横竖屏】切换到横屏布局后 viewPlayer=(${mBinding.viewPlayer.width},${mBinding.viewPlayer.height})")
        } else {
            // 非全屏：恢复原来的布局
            mBinding.viewCenterButton.orientation = LinearLayout.HORIZONTAL
            mBinding.albBasdaikc.imageTintList = android.content.res.ColorStateList.valueOf(android.graphics.Color.BLACK)

            val lp = mBinding.viewPlayer.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = 0
            lp.dimensionRatio = "w,$videoWidth:$videoHeight"
            mBinding.viewPlayer.layoutParams = lp

            Log.d("Mp4AspectRatio", "【横竖屏】切换到竖屏布局后(applyAspectRatio前) viewPlayer=(${mBinding.viewPlayer.width},${mBinding.viewPlayer.height}) lp=(${mBinding.viewPlayer.layoutParams.width},${mBinding.viewPlayer.layoutParams.height}) ratio=${(mBinding.viewPlayer.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams).dimensionRatio}")
            // Overwrites the portrait params just set with applyAspectRatio's own, once a valid
            // video size is known.
            applyAspectRatio()
            Log.d("Mp4AspectRatio", "【横竖屏】applyAspectRatio后 viewPlayer=(${mBinding.viewPlayer.width},${mBinding.viewPlayer.height})")
            mBinding.viewCenterButton.visibility = View.VISIBLE
            
            // 恢复页面UI
            if (!isHomePage) {
                mBinding.viewActionShot.visibility = View.VISIBLE
            }
        }

        // 收藏按钮：仅在首页时显示
        if (pageId == R.string.gsdasyjdgaisdu || !isHomePage){
            mBinding.collect.visibility = View.GONE
        }
    }
}
