/*
 * A UISDFormat-type preference whose summary is the private msg; clicks call diaShoSadfsjWd.
 */
package com.telrovik.dvCS.dvcsPre

class PrSdSeskaj(title: String, private val msg: String, key: String) :
    bsPrefcksn(title, key, UISDFormat.second) {

    init {
        summary = msg
    }

    override fun onClick(viewDelegate: PreferenceView) {
        viewDelegate.diaShoSadfsjWd()
    }

}
