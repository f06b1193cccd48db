package com.telrovik.dvCS.dvcsBean

/**
 * Album folder on the camera, as listed by getAlbFileJiaList().
 */
data class AlbDirFaasa(var name: String = "", var path: String = "")

typealias AlbumDirectory = AlbDirFaasa
