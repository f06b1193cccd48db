/*
 * Plays local or remote media in a fragment through ExoPlay, with a horizontal playlist, a
 * favorites toggle and download, share and delete buttons. Download, share and delete are not done
 * here: they are posted as AppEvent objects on the application-scoped AppViewModel, and results
 * come back through appEvent. Arguments from newInstance fill the fields in initView. After that,
 * each PlayLApt selection runs updateCurrentMediaItem, which tears down the current player and
 * schedules a new one on playHandler. Favorites live in collectList, which initView loads from
 * AllContext and which every toggle writes back through saveCollectList. Orientation changes swap
 * ConstraintSet layouts and reapply the visibility rules that initView set.
 */
package com.telrovik.dv.fragment

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telrovik.dv.R
import com.telrovik.dv.apC.AllContext
import com.telrovik.dv.apC.AppEvent
import com.telrovik.dv.apC.AppViewModel
import com.telrovik.dv.apt.PlayLApt
import com.telrovik.dv.base.BaseApp
import com.telrovik.dv.databinding.BottomSheetLayoutChoosfileBinding
import com.telrovik.dv.databinding.FragmentVideoPlayerBinding
import com.telrovik.dvCS.dvcsBean.MediaItem
import com.telrovik.dvCom.yh.ext.MediaShareHelper
import com.telrovik.dvCom.yh.ext.obsv
import com.telrovik.dvCom.yh.ext.toast
import com.telrovik.dvCom.yh.ext.unFastClick
import com.telrovik.dvCom.yh.MediaStorage
import com.telrovik.dvCom.yh.base.BaseFragment
import com.telrovik.dvCom.yh.base.FullscreenActivity
import com.telrovik.dvCom.yh.dp
import com.telrovik.dvCom.yh.vmdNow.LoadingViewModel
import com.telrovik.dvCom.yh.wto.SpaceItemDecoration
import com.telrovik.exoPlay.ExoPlay

class VideoPlayerFragment : BaseFragment<LoadingViewModel, FragmentVideoPlayerBinding>() {
    /**
     * Path for single-file mode; when non-empty it takes priority over the list for both the title
     * and the playback source in initView.
     */
    private var filePath: String = ""
    var edit = false
    /**
     * Index into items of the item to play first; updateCurrentMediaItem later overwrites it with
     * the adapter's selectPosition.
     */
    private var selectedIndex: Int = 0
    /**
     * Matched against the pageId of incoming events; initView reads it with getInt, which gives 0
     * rather than -1 when the bundle has no "pageId" key.
     */
    var pageId = -1
    /**
     * Chooses which of the download and share buttons is shown, and must equal an event's isRemote
     * for delete results to be applied.
     */
    private var isRemoteFile = false
    /**
     * Chooses homeAppEvent over appEvent for delete and share, and decides whether the collect
     * button and the edit bar stay visible.
     */
    private var isHomePage = false
    /**
     * Backing list handed to PlayLApt; it is cleared and refilled in place when an
     * EditRefreshVideoPlay event arrives.
     */
    private val items: MutableList<MediaItem> = mutableListOf()

    /**
     * Resolved on first use from the application's provider, so every fragment that uses it shares
     * one AppViewModel; it throws if the Application is not a BaseApp.
     */
    private val appViewModel: AppViewModel by lazy {
        val app = requireActivity().application
        if (app !is BaseApp) {
            throw NullPointerException("你的Application没有继承框架自带的BaseApp类，暂时无法使用getAppViewModel该方法")
        }
        app.appViewModelProvider[AppViewModel::class.java]
    }
    /**
     * Built only when items is non-empty, so handlers that touch it check isInitialized first.
     */
    private lateinit var adapter: PlayLApt
    /**
     * Replaced in initView by the list from AllContext; each add or remove is followed by
     * saveCollectList.
     */
    var collectList = arrayListOf<MediaItem>()

    companion object {
        // Single-path mode builds no playlist, so the adapter stays uninitialized and the collect,
        // download, share and delete handlers return early.
        fun newInstance(path: String): VideoPlayerFragment {
            val args = Bundle().apply { putString("path", path) }
            return VideoPlayerFragment().apply { arguments = args }
        }

        fun newInstance(
            mediaList: ArrayList<MediaItem>,
            selectedIndex: Int,
            pageId: Int,
            isRemote: Boolean,
            isHome: Boolean
        ): VideoPlayerFragment {
            val args = Bundle().apply {
                putParcelableArrayList("mediaList", mediaList)
                putInt("selectedIndex", selectedIndex)
                putInt("pageId", pageId)
                putBoolean("isRemote", isRemote)
                putBoolean("isHome", isHome)
            }
            return VideoPlayerFragment().apply { arguments = args }
        }
    }

    /**
     * A new instance is created on each playMedia call; the previous one is stopped and released
     * before that in updateCurrentMediaItem.
     */
    var exoSimplePlayer: ExoPlay? = null
    /**
     * Main-looper handler that holds the delayed playMedia call; clearing it stops a stale start
     * when the selection changes or the fragment is destroyed.
     */
    private val playHandler = Handler(Looper.getMainLooper())

    override fun initViewBind(container: ViewGroup?): FragmentVideoPlayerBinding {
        return FragmentVideoPlayerBinding.inflate(layoutInflater, container, false)
    }
    // 监听播放器状态
    private val playerEvent = object : ExoPlay.PlayEvent {
        override fun onPreparing() {
            System.out.println("khdjkfhbdjfaj   onPrepare")
        }

        // Video dimensions reported by the player drive the view's aspect ratio.
        override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int) {
            Log.d("Mp4PlayFrgm", " onVideoSizeChanged ${videoWidth} ${videoHeight}")
            updateAspectRatio(videoWidth, videoHeight)
        }

        override fun onPlaybackStateChanged(play: Boolean, empty: Boolean) {
        }

        override fun onPrepared(isPlaying: Boolean) {
        }
    }

    private val titleList: MutableList<Int> = mutableListOf()
    private var showTimeRuler = true // 显示时间轴

    /**
     * Zero or negative sizes are ignored. Wider-than-tall video gets full width with height 0 and
     * no ratio, so its height comes from the constraints. Other video gets width and height 0 with
     * ratio "W,w:h", so width is computed from height; for example 1080x1920 gives "W,1080:1920",
     * making width 0.5625 of the height.
     */
    private fun updateAspectRatio(videoWidth: Int, videoHeight: Int) {
        if (videoWidth > 0 && videoHeight > 0) {
            val layoutParams =
                mBinding.viewPlayer.layoutParams as ConstraintLayout.LayoutParams
            if (videoWidth > videoHeight) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = 0
                layoutParams.dimensionRatio = null
            } else {
                layoutParams.width = 0
                layoutParams.height = 0
                layoutParams.dimensionRatio = "W,${videoWidth}:${videoHeight}"

            }
            mBinding.viewPlayer.layoutParams = layoutParams
        }
    }

    /**
     * Pending delayed starts are removed before release, so a queued playMedia cannot create a new
     * player after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        playHandler.removeCallbacksAndMessages(null)
        exoSimplePlayer?.stop2()
        exoSimplePlayer?.release()
    }

    /**
     * Playback is stopped only if it is running; onResume does not restart it.
     */
    override fun onPause() {
        super.onPause()
        if (exoSimplePlayer?.isPlaying == true) {
            exoSimplePlayer?.stop()
        }
    }

    /**
     * getInt and getBoolean return 0 and false for missing keys, so the elvis defaults apply only
     * when arguments itself is null.
     */
    override fun initView(savedInstanceState: Bundle?) {
        filePath = arguments?.getString("path", "") ?: ""
        selectedIndex = arguments?.getInt("selectedIndex") ?: 0
        pageId = arguments?.getInt("pageId") ?: -1
        isRemoteFile = arguments?.getBoolean("isRemote") ?: false
        isHomePage = arguments?.getBoolean("isHome") ?: false
        val mediaList = arguments?.getParcelableArrayList<MediaItem>("mediaList")
        val videoList = mediaList ?: arrayListOf()
        items.addAll(videoList)
        // In list mode selectedIndex must be a valid index into videoList, because the title and
        // path are read with plain indexing.
        if (filePath.isNotEmpty() || items.isNotEmpty()) {
            mBinding.viewTitle.text = if (filePath.isNotEmpty()) filePath.split("/")
                .last() else videoList[selectedIndex].mediaItemFileName
            playMedia(if (filePath.isNotEmpty()) filePath else videoList[selectedIndex].playPath)
            // Names starting with "t_" show tipPlayText; in path mode getOrNull gives null, so the
            // tip stays hidden.
            if (videoList.getOrNull(selectedIndex)?.mediaItemFileName?.startsWith("t_") == true) {
                mBinding.tipPlayText.visibility = View.VISIBLE
            } else {
                mBinding.tipPlayText.visibility = View.GONE
            }
        }
        // The edit bar is shown only on the home page and only when pageId is not no_edit_page;
        // setFullScreen repeats this rule.
        if (pageId == R.string.no_edit_page || !isHomePage) {
            mBinding.viewActionBottomBarEdit.visibility = View.GONE
        }
        if (!isHomePage) {
            mBinding.collect.visibility = View.GONE
        }

        // The favorites list is taken from AllContext, and later additions and removals act on
        // that same list object.
        val collectList1 = app.colectList
        Log.d("VideoPlayerFragment", "collectList ${collectList1}")
        this.collectList = collectList1
        // 根据isRemote控制下载按钮可见性
        mBinding.viewDownload.visibility = if (isRemoteFile) View.VISIBLE else View.GONE
        // 根据isRemote控制分享按钮可见性
        mBinding.viewShare.visibility = if (!isRemoteFile) View.VISIBLE else View.GONE

        if (items.isNotEmpty()) {
            // 设置RecyclerView
            adapter = PlayLApt(items, mBinding.viewPlayListRecyclerView) {
                updateCurrentMediaItem()
            }
            mBinding.viewPlayListRecyclerView.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            mBinding.viewPlayListRecyclerView.adapter = adapter
            val spaceTop = 1.dp
            val spaceBottom = 1.dp
            mBinding.viewPlayListRecyclerView.addItemDecoration(
                SpaceItemDecoration(
                    top = spaceTop,
                    bottom = spaceBottom
                )
            )

            // Posted so the selection is applied after the RecyclerView has been attached and laid
            // out.
            mBinding.viewPlayListRecyclerView.post {
                adapter.setSelection(selectedIndex)
            }
        }
        // The toggle follows the button's isSelected state instead of searching collectList. After
        // 200 ms it posts a RefreshFileEvent marked home and non-remote on homeAppEvent, whichever
        // way the toggle went.
        mBinding.collect.setOnClickListener {
            if (!::adapter.isInitialized) return@setOnClickListener
            if (mBinding.collect.isSelected) {
                val itemH = adapter.itemAt(adapter.selectPosition)
                removeFromFavorites(itemH.mediaItemPath)
                mBinding.collect.isSelected = false
            } else {
                val itemH = adapter.itemAt(adapter.selectPosition)
                collectList.add(itemH)
                app.saveCollectList(collectList)
                mBinding.collect.isSelected = true
            }
            mViewModel.runAfterDelay(200) {
                System.out.println(" RefreshFileEvent it.isHome=false   11111111111111111 ")
                val path = AppEvent.RefreshFileEvent(pageId).apply {
                    isHome = true
                    isRemote = false
                }
                appViewModel.homeAppEvent.postValue(path)
            }
        }
        // Breaks on the first match and sets false on every mismatch before it, so the button ends
        // up selected only if some favorite's path equals the start item's path; an empty list
        // leaves its state unchanged.
        for (i in collectList) {
            if (i.mediaItemPath == videoList.getOrNull(selectedIndex)?.mediaItemPath) {
                mBinding.collect.isSelected = true
                break
            } else {
                mBinding.collect.isSelected = false
            }
        }
    }

    override fun initFragmentListeners() {
        mBinding.viewBack.setOnClickListener {
            onBackPressed()
        }

        // Existence is checked by a composite name of ctime, "__", dvUid, rawSize and file name;
        // for example ctime 17, uid 5, size 900 and name a.mp4 give "17__5_900_a.mp4".
        mBinding.viewDownload.setOnClickListener {
            if (!::adapter.isInitialized) return@setOnClickListener
            if (MediaStorage.exists(adapter.itemAt(adapter.selectPosition).let { "${it.ctime}__${AllContext.dvUid}_${it.rawSize}_${it.mediaItemFileName}" })) {
                toast(R.string.file_already_exists)
            } else {
                downloadAction()
            }
        }

        // Playback is paused and stopped before sharing, inside unFastClick so rapid repeated taps
        // are filtered.
        mBinding.viewShare.setOnClickListener {
            it.unFastClick({
                exoSimplePlayer?.pause()
                exoSimplePlayer?.stop()
                shareAction()
            })
        }
        // 全屏按钮
        mBinding.viewPlayer.findViewById<ImageView?>(R.id.exo_fullscreen)
            ?.setOnClickListener {
                // The click toggles fullscreen on the host activity when it is a
                // FullscreenActivity; otherwise it does nothing.
                System.out.println("sideutydfgyuisdfghyu j ")
                (requireActivity() as? FullscreenActivity<*, *>)?.setFullscreen((requireActivity() as? FullscreenActivity<*, *>)?.isFullscreen != true)
            }
        // deleteAction does its own adapter check, unlike the download path, which checks in the
        // listener.
        mBinding.viewDelete.setOnClickListener {
            deleteAction()
        }
    }

    /**
     * Removes every entry with the given path, duplicates included, then saves the list even if
     * nothing was removed.
     */
    fun removeFromFavorites(path: String) {
        val iterator = collectList.iterator()
        while (iterator.hasNext()) {
            val activity = iterator.next()
            if (activity.mediaItemPath == path) {
                iterator.remove() // 使用迭代器的安全删除方法
            }
        }
        app.saveCollectList(collectList)
    }

    override fun createFragmentObserver() {
        obsv(appViewModel.appEvent, this) {
            when (it) {
                is AppEvent.DeleteResultEvent -> {
                    System.out.println("=======DeleteResultEvent  pageId=${pageId}  success=${it.path} isRemote =$isRemoteFile")
                    // A delete result applies only when both its pageId and isRemote match this
                    // fragment; the fragment leaves when the last playlist item is removed.
                    if (it.pageId == pageId) {
                        if (it.isRemote == isRemoteFile) {
                            // 删除播放列表中的item
                            adapter.removeItem(it.path)
                            // 如果播放列表没有视频了则退出当前Fragment
                            if (adapter.itemCount == 0) {
                                onBackPressed()
                            }
                        }
                    }
                }

                is AppEvent.DownloadResultEvent -> {
                    System.out.println("=======DownloadResultEvent  pageId=${pageId}  success=${it.path} isRemote =$isRemoteFile")
                    // Download results are filtered the same way but cause no change here.
                    if (it.pageId == pageId) {
                        if (it.isRemote == isRemoteFile) {
                        }
                    }
                }

                is AppEvent.EditRefreshVideoPlay -> {
                    System.out.println("hsdgasjhdgajh 1 ${it.list.size}")
                    System.out.println("hsdgasjhdgajh 2 ${it.pageId}  ${pageId}  ${it.isRemote}  ${isRemoteFile}")
                    // Only local playlists are rebuilt. The adapter is detached before items is
                    // changed, then a new PlayLApt is built over the same list. The decoration is
                    // added only when none exists, so edits do not stack spacing.
                    if (it.pageId == pageId && !isRemoteFile) {
                        // 这是告诉RecyclerView，不要在修改它的数据时尝试更新显示的内容。这样可以避免在数据更新过程中引发错误。
                        mBinding.viewPlayListRecyclerView.adapter = null
                        items.clear()
                        items.addAll(it.list)
                        adapter = PlayLApt(items, mBinding.viewPlayListRecyclerView) {
                            updateCurrentMediaItem()
                        }
                        mBinding.viewPlayListRecyclerView.layoutManager =
                            LinearLayoutManager(
                                requireContext(),
                                LinearLayoutManager.HORIZONTAL,
                                false
                            )
                        mBinding.viewPlayListRecyclerView.adapter = adapter
                        val spaceTop = 1.dp
                        val spaceBottom = 1.dp
                        if (mBinding.viewPlayListRecyclerView.itemDecorationCount == 0) mBinding.viewPlayListRecyclerView.addItemDecoration(
                            SpaceItemDecoration(
                                top = spaceTop,
                                bottom = spaceBottom
                            )
                        )
                        mBinding.viewPlayListRecyclerView.post {
                            // Selection moves one past the stored index; with selectedIndex 2 the
                            // new adapter selects position 3.
                            adapter.setSelection(selectedIndex + 1)
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Runs on each playlist selection. The old player is stopped and released, and any pending
     * start is cancelled, before a new start is queued 500 ms later. This ensures only one queued
     * playMedia exists even when selection changes quickly.
     */
    private fun updateCurrentMediaItem() {
        val itemH = adapter.itemAt(adapter.selectPosition)
        selectedIndex = adapter.selectPosition
        mBinding.viewTitle.text = itemH.mediaItemFileName
        exoSimplePlayer?.stop2()
        exoSimplePlayer?.release()
        playHandler.removeCallbacksAndMessages(null)
        playHandler.postDelayed({
            playMedia(itemH.playPath)
        }, 500)
        if (itemH.mediaItemFileName.startsWith("t_")) {
            mBinding.tipPlayText.visibility = View.VISIBLE
        } else {
            mBinding.tipPlayText.visibility = View.GONE
        }
        // Reset first so the button is cleared when collectList is empty; the loop then marks it
        // selected if the new item is a favorite.
        mBinding.collect.isSelected = false
        for (i in collectList) {
            if (i.mediaItemPath == itemH.mediaItemPath) {
                mBinding.collect.isSelected = true
                break
            } else {
                mBinding.collect.isSelected = false
            }
        }
    }

    /**
     * Always posted on appEvent with isHome carried as a flag, unlike delete and share, which pick
     * the channel by isHomePage.
     */
    private fun downloadAction() {
        exoSimplePlayer?.pause()
        exoSimplePlayer?.stop()
        val itemH = adapter.itemAt(adapter.selectPosition)
        val path = itemH.mediaItemPath
        appViewModel.appEvent.postValue(AppEvent.DownloadEvent(pageId, path).apply {
            isRemote = isRemoteFile
            isHome = isHomePage
        })
    }

    /**
     * Favorites are cleared right after the delete event is posted, without waiting for a
     * DeleteResultEvent.
     */
    private fun deleteAction() {
        if (!::adapter.isInitialized) return
        exoSimplePlayer?.pause()
        exoSimplePlayer?.stop()
        val itemH = adapter.itemAt(adapter.selectPosition)
        val path = itemH.mediaItemPath

        if (isHomePage) {
            appViewModel.homeAppEvent.postValue(AppEvent.DeleteEvent(pageId, path).apply {
                isRemote = isRemoteFile
                isHome = isHomePage
            })
        } else {
            appViewModel.appEvent.postValue(AppEvent.DeleteEvent(pageId, path).apply {
                isRemote = isRemoteFile
                isHome = isHomePage
            })
        }
        removeFromFavorites(path) // 删除之后把视频从收藏里删除
    }

    /**
     * Names starting with "t_" open a choice sheet between the original and that file; other items
     * are shared through an event directly.
     */
    internal fun shareAction() {
        if (!::adapter.isInitialized) return
        val itemH = adapter.itemAt(adapter.selectPosition)
        val path = itemH.mediaItemPath
        if (itemH.mediaItemFileName.startsWith("t_")) {
            showBottomSheetDialog(path)
        } else {
            if (isHomePage) {
                appViewModel.homeAppEvent.postValue(AppEvent.ShareEvent(pageId, path).apply {
                    isRemote = isRemoteFile
                    isHome = isHomePage
                })
            } else {
                appViewModel.appEvent.postValue(AppEvent.ShareEvent(pageId, path).apply {
                    isRemote = isRemoteFile
                    isHome = isHomePage
                })
            }
        }
    }

    /**
     * In fullscreen, back only leaves fullscreen; it flips the known-true flag to false instead of
     * navigating.
     */
    override fun onBackPressed() {
        if ((requireActivity() as? FullscreenActivity<*, *>)?.isFullscreen == true) {
            (requireActivity() as? FullscreenActivity<*, *>)?.isFullscreen =
                !(requireActivity() as? FullscreenActivity<*, *>)?.isFullscreen!!
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Creates a fresh player bound to viewPlayer and starts it; callers must release any previous
     * player first, as updateCurrentMediaItem does.
     */
    private fun playMedia(path: String) {
        exoSimplePlayer = ExoPlay(mBinding.viewPlayer, playerEvent).apply {
            setDataSource(path)
        }
        // 开始播放
        exoSimplePlayer?.play()
    }

    /**
     * The sheet offers cancel, share original, or share the given file through an event; each
     * choice dismisses it.
     */
    private fun showBottomSheetDialog(sharePath: String) {
        val dialog = BottomSheetDialog(requireContext())
        val binding = BottomSheetLayoutChoosfileBinding.inflate(layoutInflater)

        binding.textViewOption1.setOnClickListener {
            dialog.dismiss()
        }

        binding.videoOriginal.setOnClickListener {
            // The original is derived by dropping "t_" from the last segment, so "/a/b/t_clip.mp4"
            // gives name "clip.mp4" and path "/a/b/clip.mp4".
            val name = sharePath.split("/").last().removePrefix("t_")
            val originalPath = sharePath.removeSuffix(sharePath.split("/").last()) + name
            MediaShareHelper.shareIs5K(requireActivity(), listOf(originalPath))
            dialog.dismiss()
        }

        binding.videoTranscoded.setOnClickListener {
            if (isHomePage) {
                appViewModel.homeAppEvent.postValue(AppEvent.ShareEvent(pageId, sharePath).apply {
                    isRemote = isRemoteFile
                    isHome = isHomePage
                })
            } else {
                appViewModel.appEvent.postValue(AppEvent.ShareEvent(pageId, sharePath).apply {
                    isRemote = isRemoteFile
                    isHome = isHomePage
                })
            }
            dialog.dismiss()
        }

        dialog.setContentView(binding.root)
        dialog.show()
    }

    /**
     * Landscape maps to fullscreen layout and any other orientation to the portrait layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 判断是否为横屏模式
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen(true)
        } else {
            setFullScreen(false)
        }
    }

    /**
     * Constraints cloned from a layout resource replace those on playerParentView. Because a
     * ConstraintSet also carries view visibility, the edit bar, collect button and tip rules are
     * reapplied after each switch.
     */
    private fun setFullScreen(isFull: Boolean) {
        if (isFull) {
            mBinding.viewCenterButton.orientation = LinearLayout.VERTICAL
            mBinding.viewCenterButton.setBackgroundColor(
                resources.getColor(
                    android.R.color.transparent
                )
            )
            mBinding.viewBack.imageTintList = ColorStateList.valueOf(Color.WHITE)
            mBinding.playerParentView.setBackgroundColor(resources.getColor(android.R.color.black))
            // 加载横屏布局的ConstraintLayout
            val constraintLayout = ConstraintSet()
            constraintLayout.clone(requireContext(), R.layout.fragment_video_player_land)
            constraintLayout.applyTo(mBinding.playerParentView)
            // 500毫秒后中间线性布局变成不可见
            Handler().postDelayed({
                // Posted on a new Handler rather than playHandler, so playHandler's clearing in
                // onDestroy does not remove it.
                mBinding.viewCenterButton.visibility = View.GONE
            }, 500)
        } else {
            mBinding.viewCenterButton.orientation = LinearLayout.HORIZONTAL
            mBinding.viewBack.imageTintList = ColorStateList.valueOf(Color.BLACK)
            mBinding.playerParentView.setBackgroundColor(resources.getColor(android.R.color.white))
            // 加载竖屏布局的ConstraintLayout
            val constraintLayout = ConstraintSet()
            constraintLayout.clone(requireContext(), R.layout.fragment_video_player)
            constraintLayout.applyTo(mBinding.playerParentView)
            // 500毫秒后中间线性布局变成可见
            Handler().postDelayed({
                mBinding.viewCenterButton.visibility = View.VISIBLE
            }, 500)
        }
        if (pageId == R.string.no_edit_page || !isHomePage) {
            mBinding.viewActionBottomBarEdit.visibility = View.GONE
        }
        if (!isHomePage) {
            mBinding.collect.visibility = View.GONE
        }
        // The tip follows the currently selected item; without an adapter, in single-path mode, it
        // is hidden.
        if (::adapter.isInitialized && adapter.itemAt(adapter.selectPosition).mediaItemFileName.startsWith("t_")) {
            mBinding.tipPlayText.visibility = View.VISIBLE
        } else {
            mBinding.tipPlayText.visibility = View.GONE
        }
    }

    /**
     * Created when the fragment is constructed; supplies colectList and saveCollectList for
     * favorites.
     */
    val app = AllContext()
}
