/*
 * Pass-through helpers: each method returns its argument unchanged, so routing a value through
 * them changes nothing.
 */
package com.telrovik.dvCS.dvcsBean

import android.os.Parcel

class MediaJsdsdUtil {
fun dataparcel(parcel: Parcel):Parcel{

    return parcel
}


    fun setSiezUtil(sizes: Long):Long{
        val size = sizes
        return  size
    }

    fun setcTimeUtil(time: Long):Long {
      val ctimes = time
     return  ctimes
    }
}
