/*
 * Orders MediaJsdsd items newest first, since compareValues gets o2's date before o1's.
 */
package com.telrovik.YzCS

import com.telrovik.dvCS.dvcsBean.MediaJsdsd

class AlbFileDateComparator<T> : Comparator<MediaJsdsd> {

    override fun compare(o1: MediaJsdsd, o2: MediaJsdsd): Int {
        return compareValues(o2.date, o1.date)
    }
}
