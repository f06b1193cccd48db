/*
 * Shows local album media and opens the item the user clicks. newInstance packs the page id and
 * home flag into arguments, and initView reads them back before the shared setup in AlbCamPageFrgm
 * runs. Videos and pictures take parallel paths. On the home page an Intent to SkipTransferAtv
 * carries the media list and the selected index. Elsewhere the player or preview fragment is
 * pushed through the parent SpFrgmNow.
 */
package com.telrovik.dv.fragment

import android.content.Intent
import android.os.Bundle
import com.telrovik.dv.R
import com.telrovik.dv.apC.AllContext
import com.telrovik.dv.atv.SkipTransferAtv
import com.telrovik.dv.viewmodel.AlbLocalPageFrgmVmd
import com.telrovik.dvCS.dvcsBean.MediaItem
import com.telrovik.dvCom.idn.shjdasda.SpFrgmNow

class AlbLocalPageFrgm : AlbCamPageFrgm<AlbLocalPageFrgmVmd>() {
    companion object {
        private const val ARG_PAGE_ID = "pageId"
        private const val ARG_IS_HOME="isHome"
        /**
         * Builds the fragment with the arguments initView depends on; initView reads pageId with
         * !!, so a fragment created without these arguments throws there.
         */
        fun newInstance(pageId: Int,isHome:Boolean) =
            AlbLocalPageFrgm().apply {
                val args = Bundle().apply {
                    putInt(ARG_PAGE_ID, pageId)
                    putBoolean(ARG_IS_HOME, isHome)
                    // 明确设置isLocal为true
                    putBoolean("isLocal", true)
                }
                arguments = args
            }
    }


    override fun initView(savedInstanceState: Bundle?) {
        // Both fields are assigned before super.initView is called, so they are already set when
        // the base setup runs.
        isHomePage = arguments?.getBoolean(ARG_IS_HOME) ?: false
        // Throws if arguments is null; if only the key is missing, pageId falls back to 0.
        pageId = arguments?.getInt(ARG_PAGE_ID,0)!!
        super.initView(savedInstanceState)
    }

    override fun onItemClick(position: Int, item: MediaItem) {
        if (item.isVideoMpsahuiasdj   ) {
            //点击跳转到视频播放页
            var arrayList: ArrayList<MediaItem> = ArrayList<MediaItem>()
            // Starts as a copy of the adapter's current items, so position indexes straight into
            // it unless the list is rebuilt below.
            arrayList.addAll(adapter.itemList)

            // Off the home page the player opens inside the parent SpFrgmNow instead of a new
            // activity; that cast throws ClassCastException if the parent is another type.
            if(isHomePage) {
                var selIndex: Int = 0
                // On this page the list is rebuilt from the collection list, keeping the videos,
                // and the index is searched again. For example, with [a.jpg, b.mp4,
                // c.mp4] and c.mp4 clicked, the list becomes [b.mp4, c.mp4] and selIndex is 1.
                if(pageId == R.string.gsdasyjdgaisdu){
                     var colectList =  AllContext().getColectList()
                    arrayList = colectList.filter {
                        it.isVideoMpsahuiasdj
                    } as ArrayList<MediaItem>
                    // If no item in the rebuilt list has the clicked path, selIndex stays 0.
                    for (hasjha in arrayList){
                        if(hasjha.mediaItemPath == item.mediaItemPath){
                            selIndex = arrayList.indexOf(hasjha)
                        }
                    }
                    println("sdfsfsdf  $selIndex  $item  $arrayList")
                }
                // selIndex is sent only for the collection page, where the list was rebuilt;
                // otherwise position is sent, since it refers to the adapter list passed here.
                val intent: Intent = Intent(requireContext(), SkipTransferAtv::class.java).apply {
                    // 设置启动类型为视频播放
                    putExtra(SkipTransferAtv.START_KEY, SkipTransferAtv.START_TYPE_VIDEO_PLAYER)
                    putExtra("paramsKey",  item.mediaItemPath )
                    // 传递媒体列表
                    putParcelableArrayListExtra("mediaList", arrayList)
                    if(pageId == R.string.gsdasyjdgaisdu) {
                        putExtra("selectedIndex", selIndex)
                    }else{
                        putExtra("selectedIndex", position)
                    }
                    // 传递页面ID和是否为首页标志
                    putExtra("pageId", pageId)
                    putExtra("isHome", isHomePage)
                }
                startActivity(intent)
                println("arrayList= $arrayList")



            }else {

                (parentFragment as SpFrgmNow).start(
                    VideoPlayerFragment.newInstance(
                        arrayList, position, pageId,
                        false,
                        isHomePage
                    )
                )
            }
        }else{
            //点击跳转到预览图片页
            var arrayList: ArrayList<MediaItem> = ArrayList<MediaItem>()
            arrayList.addAll(adapter.itemList)
            // Mirrors the video branch, but the Intent carries no paramsKey path, only the list,
            // the index and the page flags.
            if(isHomePage){
                var selIndex: Int = 0
                if(pageId == R.string.gsdasyjdgaisdu){
                    var colectList =  AllContext().getColectList()
                    arrayList = colectList.filter {
                        // Same rebuild as for video, but keeping the items that are not videos.
                        !it.isVideoMpsahuiasdj
                    } as ArrayList<MediaItem>
                    for (hasjha in arrayList){
                        if(hasjha.mediaItemPath == item.mediaItemPath){
                            selIndex = arrayList.indexOf(hasjha)
                        }
                    }
                    println("sdfsfsdf  $selIndex")
                }
                val intent: Intent = Intent(requireContext(), SkipTransferAtv::class.java).apply {
                    putExtra(SkipTransferAtv.START_KEY, SkipTransferAtv.START_TYPE_PHOTO_PREVIEW)
                    // 传递媒体列表
                    putParcelableArrayListExtra("mediaList", arrayList)
                    if(pageId == R.string.gsdasyjdgaisdu) {
                        putExtra("selectedIndex", selIndex)
                    }else{
                        putExtra("selectedIndex", position)
                    }
                    // 传递页面ID和是否为首页标志
                    putExtra("pageId", pageId)
                    putExtra("isHome", isHomePage)
                }
                startActivity(intent)
            }else {
                (parentFragment as SpFrgmNow).start(
                    PicPlayFrgm.newInstance(
                        arrayList,
                        position,
                        pageId,
                        false,
                        isHomePage
                    )
                )
            }
        }
    }

    /**
     * Fixed answers for the base class: this page always reports local and never remote.
     */
    override val isRemote: Boolean get() {
        return false
    }

    override val isLocal: Boolean get() {
        return true
    }
}
