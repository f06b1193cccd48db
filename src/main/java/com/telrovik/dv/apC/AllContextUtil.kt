/*
 * Reports the total and free space of the external storage volume as a pair of numbers scaled by
 * bytesFormat. It gets each byte count by multiplying a StatFs block count by the block size.
 */
package com.telrovik.dv.apC

import android.os.Environment
import android.os.StatFs

//返回存储空间的使用情况
fun getStorageInfo(): Pair<Double, Double> {
    val externalPath = Environment.getExternalStorageDirectory().path

    val stat = StatFs(externalPath)
    val blockSize = stat.blockSizeLong
    val totalBlocks = stat.blockCountLong
    val availableBlocks = stat.availableBlocksLong

    // 计算字节总量和可用量
    val totalBytes = totalBlocks * blockSize
    val availableBytes = availableBlocks * blockSize

    // 格式化为可读单位
    val totalFormatted = bytesFormat(totalBytes)
    val availableFormatted = bytesFormat(availableBytes)

    return Pair(totalFormatted, availableFormatted)
}

//将字节数格式化为可读的单位。
fun bytesFormat(bytes: Long): Double {
    val units = arrayOf("B", "KB", "MB")
    var value = bytes.toDouble()
    var unitIndex = 0

    // 转换为最合适的单位
    while (value >= 1024 && unitIndex < units.size - 1) {
        value /= 1024
        unitIndex++
    }
    return value
}
