/*
 * A UIReset-type preference that shows msg as its summary; clicks call diaShoSadfsjWd.
 */
package com.telrovik.dvCS.dvcsPre

class PrRstasj(title: String, val msg: String, key: String) :
    bsPrefcksn(title, key, UIReset.second) {

    init {
        summary = msg
    }

    override fun onClick(viewDelegate: PreferenceView) {
        viewDelegate.diaShoSadfsjWd()
    }

}
