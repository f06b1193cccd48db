/*
 * Writes debug logs either to Logcat with the tag "NewLog->" or, when logSaveLocal is true,
 * appends a line with a timestamp to a file in the app cache directory on an IO thread. Because
 * logSaveLocal is a compile-time false, only the Logcat branch runs as things stand.
 */
package com.telrovik.dvCom.yh.ext

import android.util.Log
import com.telrovik.dv.base.BaseApp
import java.io.File
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

const val logSaveLocal = false

fun logD(message:String){
    if (logSaveLocal){
        // Each call starts its own coroutine, so lines from calls made close together may be
        // appended in a different order than the calls.
        CoroutineScope(Dispatchers.Default).launch {
            withContext(Dispatchers.IO){
                try {
                    //日志文件位于应用的cache目录中
                    val write = File(BaseApp.get().cacheDir.absolutePath, "${LOG_TAG}_log.txt")

                    //生成时间戳字符串
                    val data = dateFormat.format(System.currentTimeMillis())

                    if (!write.exists()) {
                        write.createNewFile()
                    }

                    //把时间戳和日志内容追加写入到文件末尾
                    write.appendText("$data $message\r\n", Charset.defaultCharset())
                } catch (e: Exception) {
                    // File errors are only printed, so a failed write never reaches the caller.
                    e.printStackTrace();
                }
            }
        }
    }else{
        Log.d("$LOG_TAG->", message)
    }
}

/** Same as logD(message), called on the message: "text".logD(). */
@JvmName("logDOf")
fun String.logD() = logD(this)

val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
const val LOG_TAG = "NewLog"
