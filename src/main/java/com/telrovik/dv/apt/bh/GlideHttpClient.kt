package com.telrovik.dv.apt.bh

import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telrovik.dvCom.yh.gCnslisd.VideoThumbModel

/**
 * Loads fresh every time because both memory and disk caching are off, so repeated calls refetch
 * the path.
 */
fun ImageView.loadImage(path: String) {
    GlideApp.with(this)
        .load(path)
        .diskCacheStrategy(DiskCacheStrategy.NONE) // 禁用磁盘缓存
        .skipMemoryCache(true)
        .into(this)
}

fun ImageView.loadVideoThumb(path: String, name: String) {
    GlideApp
        .with(context)
        .load(VideoThumbModel(name, path))
        .centerCrop()
        .into(this)
}
