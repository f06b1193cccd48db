package com.telrovik.dvCS.dvcsPre

import android.view.View

/**
 * Interface for preference view.
 */
interface PreferenceView {
    /**
     * Shows the dialog for the preference item.
     */
    fun showDialog()

    /**
     * Updates the preference view.
     *
     * @param preference The preference object.
     */
    fun updatePreference(preference: Preference)
    /**
     * ViewHolder casts the implementing object itself to View, so implementations must also be
     * Views.
     */
    val view: View
}
