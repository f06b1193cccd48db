package com.telrovik.dvCS.dvcsPre

import android.view.View

/**
 * Interface for preference view.
 */
interface PreferenceView {
    /**
     * Shows the dialog for the preference item.
     */
    fun showDialog() { diaShoSadfsjWd() }

    /**
     * Other name of showDialog; an implementation overrides one of the two.
     */
    fun diaShoSadfsjWd() { showDialog() }

    /**
     * Updates the preference view.
     *
     * @param preference The preference object.
     */
    fun updatePreference(preference: Preference) { bindPreference(preference) }

    /**
     * bindPreference and updahasSadjadgh are other names of updatePreference; an implementation
     * overrides one of the two.
     */
    fun bindPreference(preference: Preference) { updahasSadjadgh(preference) }

    fun updahasSadjadgh(preference: Preference) { bindPreference(preference) }
    /**
     * ViewHolder casts the implementing object itself to View, so implementations must also be
     * Views.
     */
    fun getView(): View
}

