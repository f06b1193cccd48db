/*
 * Callback reporting a change's outcome through success, failed and finish.
 */
package com.telrovik.dvCS.dvcsPre

interface ResultCallback {

    fun success()

    fun failed()

    fun finish()

}

