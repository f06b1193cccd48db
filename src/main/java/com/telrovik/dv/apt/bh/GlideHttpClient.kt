package com.telrovik.dv.apt.bh

import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telrovik.dvCom.yh.gCnslisd.VideoThumbModel
import java.util.concurrent.ConcurrentHashMap
import okhttp3.OkHttpClient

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

/**
 * The OkHttpClient Glide loads URLs with (AllContext registers it). A response passes the
 * interceptor set for its URL, once, so each thumbnail load reads its own size and time headers.
 */
object GlideHttpClient {
    private val interceptors = ConcurrentHashMap<String, HeaderInterceptor>()

    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                interceptors.remove(chain.request().url.toString())?.intercept(chain) ?: chain.proceed(chain.request())
            }
            .build()
    }

    fun getClient(): OkHttpClient = okHttpClient

    fun setInterceptor(url: String, interceptor: HeaderInterceptor) {
        interceptors[url] = interceptor
    }
}
