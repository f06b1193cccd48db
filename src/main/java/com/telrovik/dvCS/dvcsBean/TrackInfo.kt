/*
 * Holds a track's name, index, size and rate, all as strings; toString labels the output RsITJfs
 * rather than TrackInfo.
 */
package com.telrovik.dvCS.dvcsBean

data class TrackInfo(var name: String = "",
                     var index: String = "",
                     var size: String = "",
                     var rate: String = "") {
    override fun toString(): String {
        return "RsITJfs(name=$name, index=$index, size=$size, rate=$rate)"
    }
}
