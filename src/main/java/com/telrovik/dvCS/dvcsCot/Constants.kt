/*
 * Media type codes for filtering files by kind: -1 selects all kinds, and each positive value
 * names one kind.
 */
package com.telrovik.dvCS.dvcsCot

class Constants {
    companion object {
        const val MEDIA_TYPE_ALL = -1 // 所有文件
        const val MEDIA_TYPE_PHOTO = 1 // 拍照文件
        const val MEDIA_TYPE_VIDEO = 2 // 录像文件
        const val MEDIA_TYPE_EVENT_VIDEO = 3 // 事件录像文件
        const val MEDIA_TYPE_PARKING_VIDEO = 4 // 停车录像文件
    }
}
