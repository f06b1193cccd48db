/*
 * Preference showing its message as summary, with view type DonZhuoSetView; a click opens the
 * view's dialog.
 */
package com.telrovik.dvCS.dvcsPre

open class MessagePreference(private val msg: String, title: String,key: String) : Preference(title = title, key =  key,DonZhuoSetView.second) {

    init {
        summary = msg

    }

    override fun onClick(viewDelegate: PreferenceView) {
        viewDelegate.showDialog()
    }

}

