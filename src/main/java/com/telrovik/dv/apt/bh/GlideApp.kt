package com.telrovik.dv.apt.bh

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Stands in for the class Glide's annotation processor generates beside ThumbnailGlideModule (the
 * build runs no annotation processor): the same with() calls, answered by Glide.with.
 */
object GlideApp {
    fun with(view: View): RequestManager = Glide.with(view)

    fun with(context: Context): RequestManager = Glide.with(context)

    fun with(activity: FragmentActivity): RequestManager = Glide.with(activity)
}
