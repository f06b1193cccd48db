/*
 * Runs a picture viewer that keeps a swipeable full-size pager and a horizontal thumbnail strip
 * over the same list of MediaItem entries, with the title, path texts and collect button following
 * the current selection. initView reads the arguments packed by newInstance, fills items for both
 * adapters, clamps selectedIndex and wires the pager and strip so that a selection in either one
 * moves the other and calls updateCurrentItem. Delete, share and download actions post AppEvent
 * objects that carry pageId and the remote and home flags to the application-wide view model.
 * DeleteResultEvent replies come back through createFragmentObserver and prune both adapters.
 * Collected items live in collectList and are saved through AllContext after each change.
 */
package com.telrovik.dv.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.telrovik.dv.R
import com.telrovik.dv.apC.AllContext
import com.telrovik.dv.apC.AppEvent
import com.telrovik.dv.apC.AppViewModel
import com.telrovik.dv.apt.PagePicItemApt
import com.telrovik.dv.apt.PlayLApt
import com.telrovik.dv.base.BaseApp
import com.telrovik.dv.databinding.FragmentPicPlayFrgmBinding
import com.telrovik.dvCS.dvcsBean.MediaItem
import com.telrovik.dvCom.yh.ext.observeAutoRemove
import com.telrovik.dvCom.yh.ext.unFastClick
import com.telrovik.dvCom.yh.getDp
import com.telrovik.dvCom.yh.base.BaseFragment
import com.telrovik.dvCom.yh.vmdNow.LoadingViewModel
import com.telrovik.dvCom.yh.wto.SpaceItemDecoration

class PicPlayFrgm: BaseFragment<LoadingViewModel, FragmentPicPlayFrgmBinding>(){
    /**
     * Current position shared by the pager, the strip and the actions. It is clamped into range in
     * initView and rewritten by both selection callbacks before updateCurrentItem reads it.
     */
    private var selectedIndex: Int = 0 // 默认显示第一张图片
    var pageId:Int = -1
    /**
     * Copied from the arguments and stamped onto every outgoing event. createFragmentObserver only
     * accepts replies whose isRemote equals this value, and it also decides whether the share or
     * the download button is shown.
     */
    private var isRemoteFile = false
    private var isHomePage =false
         /**
          * The view model comes from the BaseApp provider, not the fragment's own store, so every
          * screen using that provider sees the same instance and its events. Because it is lazy,
          * the check on the Application type and the throw happen on first access, and
          * requireActivity needs the fragment to be attached by then.
          */
         internal val appViewModel: AppViewModel by lazy {
        //获取Application->泛型转换
        if (requireActivity().application is BaseApp) {
            //Activity/fragment创建ViewModel有两种方式，一种是自动创建且在内部处理好了销毁的时机，另一种是手动创建需要自己销毁
            //AppViewModel通过ViewModelProvider手动创建，需要用Application类来创建
            (requireActivity().application as BaseApp).appViewModelProvider.get(
                AppViewModel::class.java
            )
        } else {
            throw NullPointerException("你的Application没有继承框架自带的BaseApp类，暂时无法使用getAppViewModel该方法")
        }
    }
    override fun initViewBind(container: ViewGroup?): FragmentPicPlayFrgmBinding {

       return FragmentPicPlayFrgmBinding.inflate(layoutInflater,container,false)
    }
    /**
     * This one list is handed to both PagePicItemApt and PlayLApt in initView, and goToShared and
     * updateCurrentItem index it by selectedIndex.
     */
    private  val items:MutableList<MediaItem> = mutableListOf()
    private lateinit var imageAdapter: PagePicItemApt
     /**
      * Replaced in initView by the list that AllContext has stored. It is then changed in place by
      * add or remove, and the whole list is saved back after each change.
      */
     var collectList: java.util.ArrayList<MediaItem> = java.util.ArrayList()
    val app = AllContext()

    companion object {
        // The Bundle keys written here must match the ones initView reads, or the reads fall back
        // to their defaults.
        fun newInstance(
            mediaList: ArrayList<MediaItem>,
            selectedIndex: Int,
            pageId: Int,
            isRemote: Boolean,
            isHome: Boolean
        ): PicPlayFrgm {
            val args = Bundle().apply {
                putParcelableArrayList("mediaList", mediaList)
                putInt("selectedIndex", selectedIndex)
                putInt("pageId", pageId)
                putBoolean("isRemote", isRemote) // 添加isRemote参数
                putBoolean("isHome", isHome) // 添加isHome参数
            }
            return PicPlayFrgm().apply {
                arguments = args
            }
        }
    }
    override fun initView(savedInstanceState: Bundle?) {
        // arguments may be null, so every read has a fallback: index 0, pageId -1, both flags
        // false and an empty media list.
        arguments.let { it ->
            selectedIndex =(it?.getInt("selectedIndex") ?: 0)
            pageId =it?.getInt("pageId")?:-1
            isRemoteFile =it?.getBoolean("isRemote",false) ?: false
            isHomePage =it?.getBoolean("isHome",false) ?: false
            val mediaList = it?.getParcelableArrayList<MediaItem>("mediaList")?: ArrayList()
            items.addAll(mediaList)
            // The collect button is hidden when pageId equals R.string.gsdasyjdgaisdu or when the
            // fragment was not opened from home.
            if (pageId== R.string.gsdasyjdgaisdu||!isHomePage){
                mBinding.photocollect.visibility=View.GONE

            }
            collectList= app.getColectList()
            // The two buttons are mutually exclusive: local files show share and remote files show
            // download.
            mBinding.viewShare1.visibility = if(!isRemoteFile){View.VISIBLE}else{View.GONE}
            mBinding.asjudgajDeown.visibility = if(isRemoteFile){View.VISIBLE}else{View.GONE}
            imageAdapter = PagePicItemApt(mBinding.viewPager2, items)
            mBinding.viewPager2.adapter = imageAdapter

            if (items.isNotEmpty()) {

                // Keeps a stale index usable, for example 7 with five items becomes 4 and -2
                // becomes 0. With an empty list this is skipped, because coerceIn on an empty
                // range would throw.
                selectedIndex=selectedIndex.coerceIn(items.indices)
                mBinding.viewPager2.setCurrentItem(selectedIndex,false)
            }
            // A swipe sets selectedIndex and moves the strip only when its selectPosition differs.
            // updateCurrentItem then calls setCurrentItem only if the pager is not already on that
            // page, so the two views settle without re-selecting.
            mBinding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    selectedIndex = position
                    //调用当前position获取到数据触发详情刷新
                    if (selectedIndex != adapter.selectPosition) {//如果页面指示器和底下列表选中的position不一致就同步指示选中position
                        adapter.setSelection(selectedIndex)
                    }
                    updateCurrentItem()

                }

            })

            mBinding.asjudgajDeown.setOnClickListener{
                download()
            }
            // The strip adapter is created only for a non-empty list, which is why the collect,
            // delete and download handlers check isInitialized before using it.
            if (items.isNotEmpty()) {
                // A thumbnail tap sets selectedIndex, and updateCurrentItem then scrolls the pager
                // to it. The title is then set again from the strip's own current item.
                adapter = PlayLApt(items, mBinding.viewPlayListRecyclerView,{ pos ->
                    selectedIndex = pos

                    //调用当前position获取到数据触发详情刷新

                    updateCurrentItem()
                     val item= adapter.itemOrNull()
                          if(item!=null) {   mBinding.viewTitle.text = item.mediaItemFileName
                              val prefix ="asfgbahsbasjkf "
                              println(prefix + item.mediaItemFileName)
                          }

                })
                mBinding.viewPlayListRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                mBinding.viewPlayListRecyclerView.adapter = adapter
                mBinding.viewPlayListRecyclerView.addItemDecoration(
                    SpaceItemDecoration(0, 0, 1.getDp(), 1.getDp())
                )
                // Posting defers the selection until the view has processed its pending work,
                // after the layout manager, adapter and decoration above are attached.
                mBinding.viewPlayListRecyclerView.post {
                    adapter.setSelection(selectedIndex)//定位到指定项
                }
            }
            // The button's selected state decides whether to remove or add. Adding appends without
            // checking for an existing path, so the selected state alone keeps the same item from
            // being added twice.
            mBinding.photocollect.setOnClickListener {
                if (!::adapter.isInitialized) return@setOnClickListener
                val item=  adapter.itemOrNull()?:return@setOnClickListener
                if (mBinding.photocollect.isSelected) {

                    removeCollected(item.mediaItemPath.toString())
                    mBinding.photocollect.isSelected = false

                } else {
                    // Add the item to collectList

                    collectList.add(item)
                    app.saveCollectList(collectList)
                    // Update UI

                    mBinding.photocollect.isSelected = true
                }
                // The refresh goes out 200 ms later on homeAppEvent and always carries isHome true
                // and isRemote false, whatever this fragment's own flags are.
                mViewModel.runAfterDelay(200){
                    println(" RefreshFileEvent it.isHome=false   11111111111111111 ")
                    appViewModel.homeAppEvent.postValue(
                        AppEvent.RefreshFileEvent(pageId).apply {
                        isHome = true
                        isRemote=false
                    }
                    )
                }


            }
           // Sets the title, path texts and collect state for the starting index once, because the
           // pager callback may not fire for a non-animated setCurrentItem.
           updateCurrentItem()
            // Mark the collect button if the selected item is already collected
            var pathTodis: MediaItem? = mediaList.getOrNull(selectedIndex)

            // The same membership check again, but against mediaList. When collectList is empty
            // the loop body never runs, and the state set by updateCurrentItem stands.
            for (element in collectList) {
                if ( null!=pathTodis&&(element.mediaItemPath == pathTodis.mediaItemPath)) {
                    // File already exists in collect list
                    mBinding.photocollect.isSelected = true
                    break
                }else{
                    mBinding.photocollect.isSelected = false
                }
            }
        }
    }
     private lateinit var adapter: PlayLApt
    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the AllContext enterPlayFile flag whenever this view is torn down.
        AllContext.setEnterPlayFile(false) // 在这里设置 enterPlayFile 为 false
    }
      /**
       * Removes every entry with a matching path, so duplicates all go, and it saves the list even
       * when nothing matched.
       */
      public fun removeCollected(path: String){
          val tagLit = collectList
          val iterator = tagLit.iterator()
          while (iterator.hasNext()) {
              val file = iterator.next()
              if (file.mediaItemPath == path) {
                  iterator.remove()
              }
          }
          app.saveCollectList(tagLit)

      }
    /**
     * Does nothing unless selectedIndex is inside items. It writes the file name, path and
     * thumbPath, moves the pager with animation only if needed, then resets the collect button and
     * marks it on the first collected entry whose path text matches.
     */
    private fun updateCurrentItem() {
        //设置标题等操作
        if (items.isNotEmpty()) {
            val size = items.size
            if (selectedIndex in 0 until size) {
                // 在这里执行需要执行的操作，确保 selectedIndex 落在范围内
                Log.i("PicPlayFrgm"," "+items[selectedIndex].mediaItemFileName)
                mBinding.viewTitle.setText(items[selectedIndex].mediaItemFileName)
                mBinding.pathText.setText(items[selectedIndex].mediaItemPath.toString())
                mBinding.pathText1.setText(items[selectedIndex].thumbPath)
                if (mBinding.viewPager2.getCurrentItem() != selectedIndex) {
                mBinding.viewPager2.setCurrentItem(selectedIndex, true)
            } // 设置ViewPager2的当前页以更新预览图片

                // Check if the file exists in collectList
                var pathTodis: MediaItem? = items[selectedIndex]
                mBinding.photocollect.isSelected = false

                for (element in collectList) {
                    if (element.mediaItemPath.toString().equals(pathTodis?.mediaItemPath)) {
                        // File already exists in collect list
                        mBinding.photocollect.isSelected = true
                        break
                    }else{
                        mBinding.photocollect.isSelected = false
                    }
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()

    }
    /**
     * Results are matched on both pageId and isRemote, so replies meant for another viewer are
     * ignored. A matched delete removes the path from both adapters and leaves the screen once the
     * strip holds no items. Other events are only logged.
     */
    override fun createFragmentObserver() {
        appViewModel.appEvent.observeAutoRemove(this){
            event->
            when (event) {
                is AppEvent.DeleteResultEvent -> {
                    // 在此处处理 DeleteResultEvent
                    val result = event.path
                    println("=======DeleteResultEvent  pageId=${pageId}  success=$result isRemote =$isRemoteFile  isHome=${event.isHome}")
                    if ( event.pageId == pageId&&event.isRemote==isRemoteFile){
                        adapter.removeItem(event.path)
                        imageAdapter.removeItem(event.path)
                        if (adapter.itemCount==0){
                            onBackPressed()
                        }
                    }

                }

               is AppEvent. DownloadResultEvent -> {
                    // 在此处处理 DownloadResultEvent
                    val result = event.path
                    println("=======DownloadResultEvent  pageId=${pageId}  success=${result} isRemote =${isRemoteFile}")
                    if ( event.pageId == pageId&&event.isRemote==isRemoteFile){
                        val a = 5
                        val b = 3
                        val sum = a * b
                        val message="The product of $a and $b is $sum"
                        println(message)
                    }
                }
                else -> {
                    val a = 10
                    val b = 20
                    val sum = a + b
                     val message ="The sum of $a and $b is $sum"
                    println(message)
                }
            }
        }
    }
    override fun initFragmentListeners() {
        mBinding.albBasdaikc.setOnClickListener {
            onBackPressed()
        }
        mBinding.viewDelete1.setOnClickListener {
            goToDelete()
        }
        mBinding.viewShare1.setOnClickListener {
            it.unFastClick({
                goToShared()
            })
        }
    }

    /**
     * Chooses the item by selectedIndex, whereas download asks the strip for its own current item.
     */
    private fun goToDownLoad(){
        val item= adapter.itemOrNull(selectedIndex)?:return
        val path =item.mediaItemPath
        appViewModel.appEvent.postValue(AppEvent.DownloadEvent(pageId,path).apply {
            isRemote=isRemoteFile
            isHome=isHomePage
        })

    }

    /**
     * Home viewers post to homeAppEvent and the others post to appEvent. The path is removed from
     * collectList and saved at once, while the adapters drop the item only when the matching
     * DeleteResultEvent arrives.
     */
    private fun goToDelete() {
        if (!::adapter.isInitialized) return
        val item= adapter.itemOrNull(selectedIndex)?:return
        val path =item.mediaItemPath
        val name = "Alice"
        val age = 25
        val country = "USA"
        val information = "Name: $name, Age: $age, Country: $country"
        println(information)
        if (isHomePage){
            appViewModel.homeAppEvent.postValue(AppEvent.DeleteEvent(pageId,path).apply {
                isRemote=isRemoteFile
                isHome=isHomePage
            })

            val a = 10
            val b = 20
            val sum = a + b
            val s ="Sum of $a and $b is $sum"
            println(s)
        }else{
            appViewModel.appEvent.postValue(AppEvent.DeleteEvent(pageId,path).apply {
                isRemote=isRemoteFile
                isHome=isHomePage
            })
        }
        val tagLit = collectList
        val iterator = tagLit.iterator()
        while (iterator.hasNext()) {
            val file = iterator.next()
            if (file.mediaItemPath == path) {
                iterator.remove()
            }
        }

            app.saveCollectList(tagLit)

    }
    /**
     * Reads the path from items instead of the strip, so it works even when the strip adapter was
     * never created. The home and app routing is the same as in goToDelete.
     */
    internal fun goToShared(){
        if (items.isNotEmpty()) {
            val size = items.size
            if (selectedIndex in 0 until size) {
                // 在这里执行需要执行的操作，确保 selectedIndex 落在范围内
                val dy =items[selectedIndex].mediaItemPath

                if (isHomePage){
                    appViewModel.homeAppEvent.postValue(AppEvent.ShareEvent(pageId,dy).apply {
                        isRemote=isRemoteFile
                        isHome=isHomePage
                    })
                }else{
                    appViewModel.appEvent.postValue(AppEvent.ShareEvent(pageId,dy).apply {
                        isRemote=isRemoteFile
                        isHome=isHomePage
                    })
                }
            }
        }

    }
    /**
     * Always posts to appEvent, even for a home viewer, unlike the delete and share actions.
     */
    fun download(){
        if (!::adapter.isInitialized) return
        val item= adapter.itemOrNull()?:return
        val path =item.mediaItemPath
        appViewModel.appEvent.postValue(AppEvent.DownloadEvent(pageId,path).apply {
            isRemote=isRemoteFile
            isHome=isHomePage
        })
    }
}
