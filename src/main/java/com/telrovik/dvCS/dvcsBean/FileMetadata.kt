/*
 * Immutable record of a file's size, timestamp and description, with a labelled toString.
 */
package com.telrovik.dvCS.dvcsBean

data class FileMetadata(val size: Long,
                        val timestamp: Long,
                        val desc: String) {
    override fun toString(): String {
        return "FileMetadata(size=$size, timestamp=$timestamp, desc=$desc)"
    }
}

