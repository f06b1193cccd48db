/*
 * Loads images into an ImageView with Glide, choosing the route by the kind of path. HTTP paths go
 * through loadImageWithHeaders. Before the load starts, it stores a HeaderInterceptor in
 * GlideHttpClient, keyed by the exact path, so that response's X-FileSize and X-Filetime headers
 * reach the caller's callback on the main thread. Other paths load directly and, if that fails,
 * retry shortly after through loadVideoThumb. Caching is enabled only when the current Wi-Fi route
 * address equals one fixed value.
 */
package com.telrovik.dv.apt.bh

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telrovik.dv.R
import com.telrovik.dvCom.yh.wfTolN.WiFiConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Any other route address, or none, sends loadImageWithHeaders down its uncached branch.
 */
private fun isCameraApyzThumb() = WiFiConfig.getInstance().getWifiRouteAddress() == "192.168.169.1";
/**
 * Each call registers a header interceptor for its path before loading. The callback is skipped
 * when X-FileSize is missing or empty.
 */
fun ImageView.loadImageWithHeaders(path: String,   headValve: (fileSize: String, fileTime: String, request_method: String) -> Unit) {
    // 注册拦截器接收响应头
    GlideHttpClient.setInterceptor(path, HeaderInterceptor { fileSize, fileTime, url ->
        // 这里可以跨线程通知，推荐包在主线程或用回调
        if (fileSize.isNullOrEmpty()) return@HeaderInterceptor;
        // The interceptor runs on an OkHttp thread, so the callback is switched to the main
        // dispatcher before it can touch views. A missing X-Filetime header arrives as the text
        // "null", because toString is called on a nullable value.
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                headValve(fileSize, fileTime.toString(), url.toString())
            }
        }

    })
    // Thumbnails from the camera's own network may be cached; other sources are always reloaded
    if (isCameraApyzThumb()) {
        GlideApp.with(this)
            .load(path)
            .placeholder(ContextCompat.getDrawable(context, R.drawable.alb_item_bg))
            .error(ContextCompat.getDrawable(context, R.drawable.alb_item_bg))
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .centerCrop()
            .into(this)
    } else {
        // Skipping both disk and memory cache makes every bind issue a new request for the URL
        // instead of reusing a stored image.
        GlideApp.with(this)
            .load(path)
            .placeholder(ContextCompat.getDrawable(context, R.drawable.alb_item_bg))
            .error(ContextCompat.getDrawable(context, R.drawable.alb_item_bg))
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .centerCrop()
            .into(this)
    }
}
fun ImageView.loadImageSmart(path: String,headValve: (fileSize: String?, fileTime: String?, request_method: String?) -> Unit) {
    if (path.startsWith("http", true)) {
        loadImageWithHeaders(path) { size, ctime, thumbPath -> headValve(size, ctime, thumbPath) }
    } else {
        // Load the path directly; on failure fall back to the video thumbnail loader
        val mHandler = Handler(Looper.getMainLooper())
        GlideApp.with(this)
            .load(path)
            .placeholder(ContextCompat.getDrawable(context, R.drawable.alb_item_bg))
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    isFirstResource: Boolean,
                ): Boolean {
                    println("===========loadVideoThumb onLoadFailed  path=$path")
                    // The fallback is posted 300 ms later on the main looper rather than started
                    // inside the failing request's callback. The model name is the text after the
                    // last "/", so "dir/clip.mp4" gives "clip.mp4".
                    mHandler.postDelayed({
                        this@loadImageSmart.loadVideoThumb(path, path.split("/").last())
                    },300)

                    // Returning false lets Glide carry on with its normal failure handling on the
                    // target until the delayed thumbnail load replaces it.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,  //实际加载到的drawable
                    model: Any, //原始数据
                    target: Target<Drawable?>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    println("===========loadVideoThumb onResourceReady  path=$path")

                    // Returning false lets Glide set the drawable on the view as usual.
                    return false
                }
            })
            .centerCrop()
            .into(this)
    }
}

/** The name the playlist (PlayLApt) loads its thumbnails by: [loadImageSmart]. */
fun ImageView.loadThumbnail(path: String, headValve: (fileSize: String?, fileTime: String?, request_method: String?) -> Unit) =
    loadImageSmart(path, headValve)
