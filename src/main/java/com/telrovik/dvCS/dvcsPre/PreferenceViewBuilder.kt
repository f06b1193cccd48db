package com.telrovik.dvCS.dvcsPre

import android.content.Context

/**
 * Interface for building preference views.
 */
interface PreferenceViewBuilder {

    /**
     * Creates a preference view.
     *
     * @param context The context of the view.
     * @param uiType The UI type of the view.
     * @return A [PreferenceView] instance.
     */
    fun setLoadItVieadw(context: Context, uiType: Int): PreferenceView
}

