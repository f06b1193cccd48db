/*
 * Builds the list of local media for album pages and handles deleting it. initLoadFile reads items
 * from MediaRepository on the IO dispatcher and maps each into a MediaJsdsd, where the leading
 * part of the file name may replace the stored date. It filters the entries by path text, sorts
 * them newest first and hands them to event.setAlbFileList on the main dispatcher. One page id
 * merges videos and images and keeps only paths listed in AllContext().colectList. The other ids
 * load one media kind and collapse "t_" duplicates.
 */
package com.telrovik.dv.viewmodel

import android.net.Uri
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.telrovik.dv.R
import com.telrovik.dv.apC.AllContext
import com.telrovik.dv.util.TimeUtils
import com.telrovik.dvCS.dvcsBean.MediaJsdsd
import com.telrovik.dvCom.yh.MediaRepository
import com.telrovik.dvCom.yh.MediaStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Overrides the camera-page view model so the same event callbacks serve files found on the
 * device.
 */
class AlbLocalPageFrgmVmd: AlbCamPageFrgmVmd() {

    override fun initLoadFile(pageId: Int,currentPage: Int) {
        viewModelScope.launch {
            // The thumbnail cache is cleared before every reload, in both branches.
            event.onFileThumCacheClear()
            val repository=MediaRepository(AllContext.get())
            if (pageId==R.string.gsdasyjdgaisdu){
                val contextt=AllContext()
                // Both folder reads run on the IO dispatcher, and the coroutine resumes with their
                // results.
                val localVideos=withContext(Dispatchers.IO){repository.getVideosInAllMedia(MediaStorage.getMediaFolder(123).absolutePath)}
                val localImages=withContext(Dispatchers.IO){repository.getImages(MediaStorage.getMediaFolder(456).absolutePath)}
                val imagebll=ArrayList<MediaRepository.MediaItem>()
                localVideos.forEach { imagebll.add(it) }
                localImages.forEach { imagebll.add(it) }
                // An item is kept only when its path equals some entry's mediaItemPath, so an
                // empty colectList yields an empty page.
                val resultList=imagebll.filter {l->
                    contextt.colectList.any {
                        l.path==it.mediaItemPath
                    }
                }
                val bll=ArrayList<MediaJsdsd>()
                resultList.forEach { item->
                    var name=item.name
                    // Takes the text after the last "t_". For example, "t_a_t_b" splits into "",
                    // "a_" and "b", so the name becomes "b".
                    if (name.startsWith("t_")) name=item.name.split("t_").last()
                    MediaJsdsd().also {
                        var timeFile=item.date
                        val split=name.split("_")
                        // For "abc_1.jpg" the first segment is "abc". If that segment is empty or
                        // "0", or if conversion returns null, item.date is kept.
                        if (split.first().isNotEmpty()&&split.first()!="0"){
                            val sf= TimeUtils.convertToTimestamp(TimeUtils.detectAndConvertTime(split.first()))
                            if (sf!=null) timeFile=sf
                        }
                        it.date=timeFile
                        it.path=item.path
                        it.pathPlayOrdown=item.path
                        it.source=item.path
                        it.thumbUrl=item.path
                        it.fileName=item.name
                        it.name=item.name
                        it.size=item.length
                        // Stores item.duration divided by 1000.
                        it.duration=(item.duration/1000)
                        // Type 2 marks a video and 1 marks anything else.
                        it.type=if(item.isVideo) 2 else 1
                        it.fileUri=item.uri
                    }.let { bll.add(it) }
                }
                withContext(Dispatchers.Main) {
                    // The match is case-sensitive and applies anywhere in the path, so a path with
                    // only "Mp4" in it is dropped here.
                    bll.filter {
                        it.path.contains("MP4")
                                ||it.path.contains("JPG")
                                ||it.path.contains("mp4")
                                ||it.path.contains("jpg")
                    }.sortedByDescending { it.date }.let {
                        event.setAlbFileList(it,pageId)
                    }
                }
            }else{
                val list = withContext(Dispatchers.IO) {
                    val localVideos = when (pageId) {
                        R.string.gsahjdgajhdgajsdg -> repository.getImages(MediaStorage.getMediaFolder(456).absolutePath)
                        R.string.yshadgjhasdajh ->
                            repository.getVideosInAllMedia(MediaStorage.getMediaFolder(123).absolutePath)
                        else -> throw IllegalArgumentException("未支持的id = $pageId")
                    }
                    val bll=ArrayList<MediaJsdsd>()
                    localVideos.forEach { item->
                        MediaJsdsd().also {
                            var timeFile=item.date
                            var name=item.name
                            if (name.startsWith("t_")) name=item.name.split("t_").last()
                            // The name printed here is the one with the "t_" prefix removed, which
                            // is also the name used for date parsing.
                            println("sifhsauifhsudi $name")
                            // the leading part of the file name is parsed as a time
                            val split=name.split("_")
                            if (split.first().isNotEmpty()&&split.first()!="0"){
                                val sf= TimeUtils.convertToTimestamp(TimeUtils.detectAndConvertTime(split.first()))
                                if (sf!=null) timeFile=sf
                            }
                            Log.d("mobile-ffmpeg","initLoadFilsse: date=${item.date} dateFile=$timeFile")
                            it.date=timeFile
                            it.path=item.path
                            it.pathPlayOrdown=item.path
                            it.source=item.path
                            it.thumbUrl=item.path
                            it.fileName=item.name
                            it.name=item.name
                            it.size=item.length
                            it.duration=item.duration/1000
                            it.type=if (item.isVideo) 2 else 1
                            println("ASfuyastfguasy67tfgauy ${item.uri}")
                            it.fileUri=item.uri
                        }.let {
                            bll.add(it)
                        }
                    }
                    // Mapping stays on the IO dispatcher; only the filtering, grouping and sorting
                    // below run on Main.
                    return@withContext bll
                }
                withContext(Dispatchers.Main) {
                    list.filter {
                        it.path.contains("MP4")
                                ||it.path.contains("JPG")
                                ||it.path.contains("mp4")
                                ||it.path.contains("jpg")
                                ||it.path.contains("mov",true)
                    }
                        .groupBy {
                            // The grouping key drops a leading "t_", so "t_x.mp4" and "x.mp4" fall
                            // into the same group.
                            if (it.name.startsWith("t_")){
                                it.name.substring(2)
                            }else{
                                it.name
                            }
                        }
                        .map { (_, fileList) ->
                            fileList.firstOrNull { file -> file.name.startsWith("t_") } ?: fileList.first()
                        }
                        .sortedByDescending { it.date }
                        .let {
                            event.setAlbFileList(it,pageId)
                        }
                }
            }
        }
    }

    /**
     * Always reports that the file is not downloaded, whatever the page or name.
     */
    override fun fileDownloaded(pageId: Int, fileName: String): Boolean {
        return false
    }

    override fun fileCamDelete(path: List<String>) {
        // Spreads the paths into MediaStorage.uploadFile and forwards both the original paths and
        // its returned list to onDeleteResult.
        val list=MediaStorage.uploadFile(*path.toTypedArray())
        event.onDeleteResult(path,list)
    }

    override fun delete2(
        activity: FragmentActivity,
        uris: List<Uri>,
        paths: List<String>,
        callBack: (Boolean) -> Unit
    ) {
        viewModelScope.launch {
            // Runs inside viewModelScope, so callBack receives the Boolean result of remove2 from
            // that coroutine.
            MediaStorage.remove2(
                activity,
                uris = uris,
                paths = paths.toTypedArray()
            ).let {
                callBack(it)
            }
        }
    }

}
