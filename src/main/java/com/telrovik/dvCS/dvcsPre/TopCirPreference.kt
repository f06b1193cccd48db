/*
 * Preference built only with view type UITopCir's number, 13.
 */
package com.telrovik.dvCS.dvcsPre

class TopCirPreference: Preference(uiType = UITopCir.second) {



}
