/*
 * Converts between epoch timestamps and "yyyy-MM-dd HH:mm:ss" strings in a chosen time zone.
 * detectAndConvertTime guesses the input kind from its length and hands it to a private parser.
 * The parsers report failure by returning a message string instead of throwing, while
 * convertToTimestamp logs the failure and returns null. The public methods use java.time on API 26
 * and above and SimpleDateFormat below that, and they build a new formatter on every call.
 */
package com.telrovik.dv.util

import android.os.Build
import android.util.Log

import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {

    // 最简单的解析方法
    fun detectAndConvertTime(input: String, timeZone: String = "UTC"): String {
        // Only the length is checked: 14 characters means a compact yyyyMMddHHmmss date, 10 means
        // epoch seconds, and 13 means epoch milliseconds. Any other length falls through to the
        // message.
        return when {
            input.length == 14 -> parseDateFormat(input, timeZone)
            input.length == 10 || input.length == 13 -> parseEpochTimestamp(input, timeZone)
            else -> "无法识别的时间格式"
        }
    }

    private fun parseDateFormat(dateStr: String, timeZone: String): String {
        return try {
            val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            // TimeZone.getTimeZone falls back to GMT when it does not recognise the id, so a
            // misspelled zone does not cause an error.
            sdf.timeZone = TimeZone.getTimeZone(timeZone)

            // Parsing and formatting use the same zone, so the result is the same wall-clock time
            // with separators added, e.g. "20240102030405" becomes "2024-01-02 03:04:05".
            sdf.parse(dateStr)?.let { date ->
                val outputSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                outputSdf.timeZone = TimeZone.getTimeZone(timeZone)
                outputSdf.format(date)
            } ?: "无效的日期"
        } catch (e: Exception) {
            "无法识别的日期格式"
        }
    }

    private fun parseEpochTimestamp(timestampStr: String, timeZone: String): String {
        return try {
            // Input that is not a number makes toLong throw, and the catch turns that into the
            // timestamp error message.
            var timestamp = timestampStr.toLong()
            if (timestampStr.length == 10) timestamp *= 1000

            // The range check runs after any scaling to milliseconds, so a 10-digit negative such
            // as "-123456789" becomes -123456789000 and is rejected.
            if (timestamp < 0 || timestamp > 4102444800000) {
                "时间戳超出合理范围"
            } else {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                sdf.timeZone = TimeZone.getTimeZone(timeZone)
                sdf.format(Date(timestamp))
            }
        } catch (e: Exception) {
            "无法识别的时间戳"
        }
    }



    /**
     * 将时间戳转换为指定时区的时间
     * @param timestamp 时间戳
     * @param isSecond 是否是秒级时间戳（true=秒，false=毫秒）
     * @param timeZone 目标时区（默认系统时区）
     * @return 格式化后的时间字符串
     */
    fun convertTimestampToDateLocal(
        timestamp: Long,
        isSecond: Boolean = false,
        timeZone: TimeZone = TimeZone.getDefault()
    ): String {
        // With isSecond set, the value is multiplied by 1000, so 1 second becomes 1000 ms before
        // formatting.
        val millis = if (isSecond) timestamp * 1000 else timestamp

        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Android 8.0+ 使用现代时间API
            val zoneId = timeZone.toZoneId()
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                .withZone(zoneId)
            formatter.format(Instant.ofEpochMilli(millis))
        } else {
            // Android 7.1 及以下使用传统API
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).apply {
                this.timeZone = timeZone
            }
            sdf.format(Date(millis))
        }
    }


    fun convertToTimestamp(
        dateStr: String,
        timeZone: TimeZone = TimeZone.getDefault(),
        toMillis: Boolean = true
    ): Long? {
        return try {
            // A string that does not match the pattern throws on API 26 and above and lands in the
            // catch. Below that, parse returning null leaves the whole function with null.
            val date: Date = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0+ 使用 LocalDateTime 解析
                val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                val localDateTime = LocalDateTime.parse(dateStr, formatter)

                // 将 LocalDateTime 转换为指定时区的 ZonedDateTime
                val zonedDateTime = localDateTime.atZone(timeZone.toZoneId())

                // 转换为 java.util.Date（以兼容旧代码）
                Date.from(zonedDateTime.toInstant())
            } else {
                // Android 7.1 及以下使用 SimpleDateFormat
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).apply {
                    this.timeZone = timeZone
                }
                sdf.parse(dateStr) ?: return null
            }

            // 转换为时间戳
            val timestamp = date.time
            // When toMillis is false, integer division drops the sub-second part, so 1500 ms
            // becomes 1.
            if (toMillis) timestamp else timestamp / 1000
        } catch (e: Exception) {
            Log.e("TimeConverter", "转换日期失败: $dateStr, 时区: ${timeZone.id}", e)
            null
        }
    }


    /**
     * Unlike convertTimestampToDateLocal, this always formats in UTC, whatever the device's
     * default zone is.
     */
    fun convertTimestampToDate(timestamp: Long,isSecond: Boolean = false): String {

        // 确保是毫秒级
        val millis = if (isSecond) timestamp * 1000 else timestamp
        val formattedTime = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Android 8.0+ 使用现代时间API
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                .withZone(ZoneId.of("UTC"))
            formatter.format(Instant.ofEpochMilli(millis))
        } else {
            // Android 7.1 及以下使用传统API
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            sdf.format(Date(millis))
        }
        // Every call writes the input and the result to standard output.
        println("DEBUG: 原始时间戳=$timestamp"+"  转换后时间=$formattedTime")
        return formattedTime
    }
}
