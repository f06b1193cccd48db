/*
 * Registers Glide components for the app. VideoThumbModel requests are turned into streams by
 * VThLoadCas.Factory. Every GlideUrl fetch is sent through an OkHttp client that allows only one
 * request in flight at a time.
 */
package com.telrovik.dv.apt.bh

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.telrovik.dvCom.yh.gCnslisd.VThLoadCas
import com.telrovik.dvCom.yh.gCnslisd.VideoThumbModel
import java.io.InputStream
import okhttp3.OkHttpClient

class ThumbnailGlideModule: AppGlideModule() {

    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
        registry.append(VideoThumbModel::class.java, InputStream::class.java, VThLoadCas.Factory())
        registry.replace(GlideUrl::class.java, InputStream::class.java,
            OkHttpUrlLoader.Factory(createHttpClient())
        )
        super.registerComponents(context, glide, registry)
    }

    // Only one request runs at a time
    private fun createHttpClient(): OkHttpClient {
        val builder = OkHttpClient()
        // With maxRequests at 1, every other Glide URL load waits in the dispatcher queue until
        // the current one finishes, so thumbnails download one after another.
        builder.dispatcher.maxRequests = 1
        return builder
    }

}
