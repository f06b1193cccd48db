/*
 * Title-only preference with an empty key and view type TouSetView, 0.
 */
package com.telrovik.dvCS.dvcsPre

class HeaderPreference(title: String) : Preference(title=title, key =  "",TouSetView.second) {

}

