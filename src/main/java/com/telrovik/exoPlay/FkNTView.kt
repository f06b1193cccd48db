package com.telrovik.exoPlay

import android.content.Context
import android.view.TextureView

/**
 * The TextureView ExoPlay renders video into, added over the PlayerView's own surface.
 */
class FkNTView(context: Context) : TextureView(context)
