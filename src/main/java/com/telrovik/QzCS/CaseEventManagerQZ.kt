/*
 * Keeps a TCP client link to port 9999 of the given host and hands every received chunk, decoded
 * as text, to an EventMessage listener on the main thread. connectTo runs the blocking read loop
 * in connect on an IO coroutine. sendData and switchEDRData write to the output stream that
 * connect opens, so they send nothing before it exists. onRelease clears the volatile working flag
 * and calls clean, which also drops the listener; connect calls clean itself when its loop ends.
 * Uncaught coroutine errors are posted to a LiveData.
 */
package com.telrovik.QzCS

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.telrovik.dvCom.yh.ext.logD
import java.io.InputStream
import java.io.OutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Date
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CaseEventManagerQZ(val ip: String, internal var eventMessage: EventMessage?) {
    /**
     * Written by onRelease on the caller's thread and read by the loop on an IO thread; volatile
     * makes the write visible, but a blocked read only sees it after the read returns.
     */
    @Volatile
    private var working = true
    internal lateinit var DSocket: DatagramSocket
    private var socket: Socket? = null
    private var outStream: OutputStream? = null
    private var inStream: InputStream? = null
    private var datagramSocket: DatagramSocket? = null
    private val job = SupervisorJob()
    /**
     * Receives uncaught exceptions from coroutines started in scope and forwards them to onError.
     */
    private val errorHandler = CoroutineExceptionHandler { _, error -> onError(error) }
    /**
     * Main is only the default; every launch shown here switches to IO. SupervisorJob keeps one
     * failing child from cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job + errorHandler)
    private val errorEvent by lazy(LazyThreadSafetyMode.NONE) { MutableLiveData<Throwable>() }
    var tagSocket: Boolean = true;
    var socketClose: Boolean = false
    fun onRelease() {
        Log.d("CaseEventManagerQZ", "onRelease safasfhtrds")
        working = false
        tagSocket = false
        clean()
    }

    private fun onError(error: Throwable?) {

        errorEvent.postValue(error)

    }

    private fun launch(block: suspend CoroutineScope.() -> Unit): Job {
        return scope.launch(block = block)
    }


    private suspend fun connect() {
        logD("CameraEventMessage:connect")
        try {
            val socket = Socket()
            // A 5000 ms timeout; a refused or slow connect throws into the catch, and finally
            // still runs clean.
            socket.connect(InetSocketAddress(ip, 9999), 5000)
            outStream = socket.getOutputStream()
            val ins = socket.getInputStream()
            inStream = ins
            // Each read fills at most 500 bytes, so a longer message reaches process split over
            // several calls.
            val buffer = ByteArray(500)
            Log.d("CaseEventManagerQZ", "safasfsdghdgrdrgsgdsg  已连接")
            while (working) {
                val bytes = ins.read(buffer)
                // read returns -1 once the peer has closed its side; clearing working ends the
                // loop.
                if (bytes == -1) {
                    working = false
                    logD("CameraEventMessage:break")
                    break
                }
                process(buffer, bytes)
            }
            this.socket = socket
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("CaseEventManagerQZ", "safasfsdghdgrdrgsgdsg  异常 $e")
            logD("CameraEventMessage:Exception")
        } finally {
            Log.d("CaseEventManagerQZ", "safasfsdghdgrdrgsgdsg  关闭")
            logD("CameraEventMessage:clean")
            // Runs after normal end and after an exception alike, so the listener is always
            // dropped when connect returns.
            clean()

        }
    }

    fun sendData(data: ByteArray) {
        // GlobalScope ties these writes to no job of this class; if outStream is still null the
        // safe call skips the write without any error.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                outStream?.write(data)
                logD("CameraEventMessage:data sent $data")
            } catch (e: Exception) {
                e.printStackTrace()
                logD("CameraEventMessage:Exception while sending data ${e.message}")
            }
        }
    }

    private suspend fun udpPort() {
        tagSocket = true;
        working = true
        try {
            Log.d("CaseEventManagerQZ", "DSocket.DatagramSocket  开始")
            DSocket = withContext(Dispatchers.IO) {
                // The fixed port 49142 must be free. If binding fails, the catch reports it
                // through onInfo.
                DatagramSocket(49142) // 设置己方发送、接受数据的端口号
            }
            val revBuff = ByteArray(1024)
            val pack = DatagramPacket(revBuff, revBuff.size)
            withContext(Dispatchers.Main) {
                eventMessage?.onInfo("已开启监听，请发送数据")
            }
            Log.d("CaseEventManagerQZ", "DSocket.DatagramSocket  已连接")
            while (working) {
                withContext(Dispatchers.IO) {
                    DSocket.receive(pack)
                }
                Log.d("CaseEventManagerQZ", "DSocket.receive")
                val bytes = pack.length
                if (bytes == -1) {
                    working = false
                    logD("CameraEventMessage:break")
                    break
                }
                withContext(Dispatchers.Main) { }

                Log.d("CaseEventManagerQZ", "asdada 数据=" + pack.data + "  " + pack.length)

                process(pack.data, pack.length)

            }
        } catch (e: Exception) {
            e.printStackTrace()
            logD("CameraEventMessage:Exception")
            Log.d("CaseEventManagerQZ", "DSocket.DatagramSocket  异常 $e")
            withContext(Dispatchers.Main) {
                eventMessage?.onInfo("连接异常 $e")

            }
        }
    }

    /**
     * Passed unchanged with every chunk, so listeners get -1 unless a caller assigns another
     * value.
     */
    var event = EVENT_NONE
    fun switchEDRData() {
        scope.launch(Dispatchers.IO) {
            val outputStream = outStream
            if (outputStream != null) {
                try {
                    // A fixed 7-byte command sent over the same stream that sendData uses.
                    val rev_buff = "S:100.0".toByteArray()
                    outputStream.write(rev_buff)
                } catch (e: Exception) {
                    logD("  switchEDRData  error=$e")
                    e.printStackTrace()
                }
            }
        }
    }

    private suspend fun process(buffer: ByteArray, bytes: Int) {
        withContext(Dispatchers.IO) {
            try {
                // Only the first bytes entries are decoded with the default charset; if a 7-byte
                // read follows a 20-byte read, entries from 7 on still hold old data and are
                // ignored.
                val data = String(buffer, 0, bytes)
                Log.d("CaseEventManagerQZ", "datadata=$data")
                // Both callbacks run on the main thread after decoding on IO, in this order.
                withContext(Dispatchers.Main) {
                    eventMessage?.onInfo("数据已接收  $data ${Date()}")
                    eventMessage?.onEventMessage(event, data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun clean() {
        try {
            // The listener is nulled first so no callback follows cleanup; if a close throws, the
            // catch skips the remaining lines and those fields stay set.
            eventMessage = null
            inStream?.close()
            socket?.shutdownInput()
            socket?.close()
            inStream = null
            socket = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun connectTo() {
        // connect blocks this coroutine for the whole connection, so the log below runs only after
        // it returns.
        scope.launch(Dispatchers.IO) {
            connect()
            Log.d("CaseEventManagerQZ", "socket11  udpPort")
        }
    }

    /**
     * Implemented by callers; process calls both methods on the main thread, onInfo with status
     * text and onEventMessage with the event code and decoded string.
     */
    interface EventMessage {

        fun onInfo(info: String?)

        fun onEventMessage(event: Int, data: Any?)

    }


    companion object {
        const val EVENT_NONE = -1
    }
}
