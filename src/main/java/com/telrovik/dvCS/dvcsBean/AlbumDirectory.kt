package com.telrovik.dvCS.dvcsBean

/**
 * Album folder on the camera, as listed by getAlbumFolders().
 */
data class AlbumDirectory(var name: String = "", var path: String = "")

