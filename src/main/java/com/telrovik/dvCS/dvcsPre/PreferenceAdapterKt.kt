package com.telrovik.dvCS.dvcsPre

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Extension function for [RecyclerView] to set up preference items.
 *
 * @param viewBuilder Builder for creating preference views.
 * @param event coustom adapter event.
 */
fun RecyclerView.setupPreferences(viewBuilder: PreferenceViewBuilder,event: Preference.ChangeListener): PreferenceAdapter {
    val userContext = context
    // Default row params stretch each row to full width and wrap its height.
    val layoutManager = object : LinearLayoutManager(userContext) {
        override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
            return RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }
    }
    setLayoutManager(layoutManager)
    // The adapter is returned so the caller can submit items through submitList.
    val adapter = PreferenceAdapter(viewBuilder,event)
    setAdapter(adapter)
    return adapter
}
