/*
 * Reads an integer start type from the launching intent and loads one matching fragment into the
 * contentContain container: card album, device settings, video player, photo preview or permission
 * help. The player and preview pages also take a media list, selected index, page id and home flag
 * from the intent extras. Other start types, including several declared in the companion, load no
 * fragment and leave only the layout. The screen is kept on while this activity is shown, and
 * after the default back handling the activity finishes unless AllContext.enterPlayFile is set.
 */
package com.telrovik.dv.atv

import android.os.Bundle
import android.view.WindowManager
import com.telrovik.dv.R
import com.telrovik.dv.apC.AllContext
import com.telrovik.dv.databinding.ActivityTransferSkipAtvBinding
import com.telrovik.dv.fragment.AlbCamFrgm
import com.telrovik.dv.fragment.CamSetFrgm
import com.telrovik.dv.fragment.PicPlayFrgm
import com.telrovik.dv.fragment.UseHelpFragment
import com.telrovik.dv.fragment.VideoPlayerFragment
import com.telrovik.dvCS.dvcsBean.MediaItem
import com.telrovik.dvCom.yh.base.FullscreenActivity
import com.telrovik.dvCom.yh.vmdNow.BsVmdNow

/**
 * 跳转页面/过渡页面
 */
class SkipTransferAtv : FullscreenActivity<BsVmdNow, ActivityTransferSkipAtvBinding>() {

    companion object {
        /**
         * Intent extra key holding one of the type constants below; initView falls back to -1 when
         * it is missing, which matches no branch.
         */
        const val START_KEY = "startType"

        const val START_TYPE_CONTROL_PREVIEW = 1
        const val START_TYPE_ALBUM = 2 //卡片相册
        const val START_TYPE_SETTINGS = 3 //设备设置
        const val START_TYPE_VIDEO_PLAYER = 4
        const val START_TYPE_LOCAL_ALBUM = 5 //本地相册
        const val START_TYPE_PHOTO_PREVIEW = 6

        const val START_TYPE_ABOUT = 7 // 关于软件

        const val START_TYPE_MY_DEVICE = 8 // 我的设备
        const val START_TYPE_APP_SETTINGS = 9 // 应用设置

        const val PRODUCT = 10  // APP 介绍
        const val FAQ = 11 // 常见问题
        const val ABOUTUS = 12 // 版本信息
        const val FEEDBACK = 13 //用户反馈
        const val PERMISSION = 14 //权限说明

        // 定义 Intent 传参的 Key 常量
        const val MEDIA_LIST = "mediaList"
        const val SELECTED_INDEX = "selectedIndex"
        const val PAGE_ID = "pageId"
        const val IS_HOME = "isHome"
        const val IS_REMOTE = "isRemote"
        const val START_PARAMS_KEY = "paramsKey"

    }

    /**
     * Holds the start type read in initView, or -1 before initView runs.
     */
    private var currentPageType: Int = -1

    override fun initViewBind(): ActivityTransferSkipAtvBinding {
        //保持常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return ActivityTransferSkipAtvBinding.inflate(layoutInflater)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling; while AllContext.enterPlayFile is true, closing is
        // left to that handling instead of being forced here.
        if (!AllContext.enterPlayFile) {
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val startType = intent.getIntExtra(START_KEY, -1)
        currentPageType = startType
        when (startType) {
            START_TYPE_ALBUM -> {
                loadRootFragment(
                    R.id.contentContain, AlbCamFrgm.newInstance()
                )
            }

            START_TYPE_SETTINGS -> {
                loadRootFragment(
                    R.id.contentContain, CamSetFrgm.newInstance()
                )
            }

            START_TYPE_VIDEO_PLAYER -> {
                val key = intent.getStringExtra(START_PARAMS_KEY)
                // A missing extra becomes an empty list so the fragment never receives null; the
                // cast below treats the contents as MediaItem.
                val mediaList: ArrayList<*> = intent.getParcelableArrayListExtra<MediaItem>(MEDIA_LIST) ?: arrayListOf<Any>()
                // selectedIndex defaults to 0 and pageId to -1 when the caller omits them.
                val selectedIndex = intent.getIntExtra(SELECTED_INDEX, 0)
                val pageId = intent.getIntExtra(PAGE_ID, -1)
                val isHome = intent.getBooleanExtra(IS_HOME, false)
                val isRemote = intent.getBooleanExtra(IS_REMOTE, false)


                loadRootFragment(
                    R.id.contentContain,
                    VideoPlayerFragment.newInstance(
                        mediaList as ArrayList<MediaItem>,
                        selectedIndex,
                        pageId,
                        false,
                        isHome
                    )
                )
            }

            START_TYPE_PHOTO_PREVIEW -> {
                val mediaList: ArrayList<*> = intent.getParcelableArrayListExtra<MediaItem>(MEDIA_LIST) ?: arrayListOf<Any>()
                val selectedIndex = intent.getIntExtra(SELECTED_INDEX, 0)
                val pageId = intent.getIntExtra(PAGE_ID, -1)
                val isHome = intent.getBooleanExtra(IS_HOME, false)
                val isRemote = intent.getBooleanExtra(IS_REMOTE, false)

                loadRootFragment(
                    R.id.contentContain,
                    PicPlayFrgm.newInstance(mediaList as ArrayList<MediaItem>, selectedIndex, pageId, false, isHome)
                )
            }

            // These page types, like any unknown value, load no fragment, so the activity shows
            // only its own layout.
            PRODUCT -> {}
            FAQ -> {}
            ABOUTUS -> {}
            FEEDBACK -> {}
            // Permission help is the only page-style type here that loads a fragment.
            PERMISSION -> {
                loadRootFragment(R.id.contentContain, UseHelpFragment.newInstance())
            }
            else -> {}
        }
    }




}
