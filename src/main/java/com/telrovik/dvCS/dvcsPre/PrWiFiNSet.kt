package com.telrovik.dvCS.dvcsPre

class PrWiFiNSet(
    title: String, cmd: String,
    nameValue: String?,
    passwordValue: String?

) :
    bsPrefcksn(title, cmd, set2WiFiSetView.second) {

    var nameValue: String? = null
    var passwordValue: String? = null

     var maxNameLength = 22
     var minNameLength = 1

     var maxPasswordLength = 22
     var minPasswordLength = 8

     /**
      * Only ASCII letters, digits and underscore are listed.
      */
     var digits = "0123456789QWERTYUIOPASDFGHJKLZXCVBNMqwertyuiopasdfghjklzxcvbnm_"




     var tips = ""

    init {
        this.nameValue = nameValue
        this.passwordValue = passwordValue
    }

    // The stored value is kept, but the shown summary is the network name
    override var summary: String = ""
        get() {

            return nameValue ?: ""
        }

    override fun onClick(viewDelegate: PreferenceView) {
        viewDelegate.diaShoSadfsjWd()
    }

    /**
     * The stored value is only the network name, and null becomes "". The password is read through
     * getWifiPassword.
     */
    override fun getvalue(): String {

        return nameValue ?: ""

    }

    fun getWifiName():String{
        return nameValue ?: ""
    }

    fun getWifiPassword():String{
        return passwordValue ?:""
    }
}
