/*
 * Turns a VideoThumbModel into a PNG image stream for Glide by grabbing a frame from the video at
 * its filePath. Factory builds a new VThLoadCas, buildLoadData keys the load on the model itself
 * and creates a VideoLineDataFetcher, and Glide then calls loadData on it. loadData decodes one
 * frame with MediaMetadataRetriever, compresses it into an in-memory byte array, and passes a
 * stream over those bytes to the callback. The fetcher keeps that stream so Glide's later cleanup
 * call can close it.
 */
package com.telrovik.dvCom.yh.gCnslisd

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream

class VThLoadCas : ModelLoader<VideoThumbModel, InputStream> {
    override fun buildLoadData(
        model: VideoThumbModel,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> {
        // Width, height and options are ignored, so every requested size gets the same full-size
        // frame; the cache key uses VideoThumbModel's equals and hashCode, so a model with the
        // same name and path maps to the same entry.
        return ModelLoader.LoadData(ObjectKey(model), VideoLineDataFetcher(model.fileName, model.filePath))
    }

    override fun handles(model: VideoThumbModel): Boolean {
        return true
    }

    class Factory : ModelLoaderFactory<VideoThumbModel, InputStream> {
        override fun teardown() {
        }

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<VideoThumbModel, InputStream> {
            // No state is shared between loaders, so build ignores multiFactory and teardown has
            // nothing to release.
            return VThLoadCas()
        }
    }

    class VideoLineDataFetcher(
        private val fileName: String,
        private val filePath: String
    ) : DataFetcher<InputStream> {
        /**
         * Holds the stream given to onDataReady until cleanup closes it and clears it.
         */
        private var data: InputStream? = null

        override fun cancel() {
        }

        override fun cleanup() {
            try {
                data?.close()
                data = null
            } catch (e: Exception) {
            }
        }

        override fun getDataClass(): Class<InputStream> {
            return InputStream::class.java
        }

        override fun getDataSource(): DataSource {
            return DataSource.REMOTE
        }

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            // An empty path fails at once, before a retriever is created, so there is nothing to
            // release.
            if (filePath.isEmpty()) {
                callback.onLoadFailed(Exception("缩略图获取：filePath为空"))
                return
            }
            val mmr = MediaMetadataRetriever()
            try {
                mmr.setDataSource(filePath, HashMap())
                val bitmap = mmr.frameAtTime
                val outputStream = ByteArrayOutputStream()
                // PNG is lossless, so the quality value of 100 has no effect; the whole encoded
                // image is held in memory.
                bitmap?.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                val inputStream = ByteArrayInputStream(outputStream.toByteArray())
                data = inputStream
                callback.onDataReady(inputStream)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                callback.onLoadFailed(Exception("缩略图获取：error ="+e))
            } finally {
                // Runs on both success and failure, so the retriever is always released.
                mmr.release()
            }
        }

    }


}
