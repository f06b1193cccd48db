/*
 * Reports write progress as the size written so far against the total length.
 */
package com.telrovik.dvCS

/**
 * 描述：写入进度回调的接口类
 */
interface Callback {
    fun onWriteProgress(writeSize: Long, length: Long)
}
