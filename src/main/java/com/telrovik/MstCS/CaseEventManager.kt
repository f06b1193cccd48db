/*
 * Listens for text messages on UDP port 49142 and forwards each one to an EventMessage callback on
 * the main thread. connectTo starts the listener in a coroutine on the IO dispatcher, and udpPort
 * binds the socket, reports that it is listening, then blocks in receive. Each packet goes to
 * process, which decodes it to a String and calls onInfo and onEventMessage. onRelease stops the
 * loop by clearing working and closing the socket, which makes a pending receive throw. The
 * working flag and DSocket are shared between the caller's thread and that IO coroutine.
 */
package com.telrovik.MstCS

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.core.DebugFlags
import com.telrovik.dvCom.yh.ext.logD
import java.io.InputStream
import java.io.OutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Date
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CaseEventManager(val ip: String, var eventMessage: EventMessage?) {

    private val job = SupervisorJob()
    private val errorHandler = CoroutineExceptionHandler { _, throwable -> onError(throwable) }
    /**
     * Coroutines start on Main unless they name another dispatcher. The SupervisorJob keeps one
     * failed child from cancelling the others, and uncaught failures go to onError.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job + errorHandler)

    /**
     * Receives every uncaught coroutine failure through postValue, so it can be fed from any
     * thread.
     */
    private val errorEvent by lazy(LazyThreadSafetyMode.NONE) { MutableLiveData<Throwable>() }

    /**
     * Passed unchanged as the first argument of each onEventMessage call, so it is -1 unless a
     * caller assigns it.
     */
    var event = EVENT_NONE
    private var socket: Socket? = null
    private var inStream: InputStream? = null
    /**
     * Volatile because onRelease writes it from the caller's thread while the receive loop reads
     * it on an IO thread.
     */
    @Volatile
    private var working = true
    var socketClose = false

    private var datagramSocket: DatagramSocket? = null
    private var outStream: OutputStream? = null


    /**
     * Logs only when the debug flag is on, but always publishes the throwable to errorEvent.
     */
    private fun onError(throwable: Throwable) {
        if (DebugFlags.debugEnabled) {
            Log.e(javaClass.simpleName, throwable.localizedMessage, throwable)
        }
        errorEvent.postValue(throwable)
    }

    private fun launch(block: suspend CoroutineScope.() -> Unit) = scope.launch(block = block)

    private suspend fun connect() {
        "CameraEventMessage:connect".logD()
        try {
            val s = Socket()
            s.connect(InetSocketAddress(ip, 49142), 5000)
            val stream = s.getInputStream().also { inStream = it }
            outStream = s.getOutputStream()
            val data = ByteArray(500)
            var size = 0
            "CameraEventMessage:rev...".logD()
            try {
                while (working) {
                    size = stream.read(data)
                    if (size == -1) {
                        working = false
                        "CameraEventMessage:break".logD()
                        break
                    } else {
                        process(data, size)
                    }
                }
                socket = s
            } catch (e: Exception) {
                e.printStackTrace()
                "CameraEventMessage:Exception".logD()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "CameraEventMessage:Exception".logD()
        } finally {
            "CameraEventMessage:clean".logD()
            clean()
        }
    }


    var tagSocket = true
    /**
     * lateinit, so onRelease checks isInitialized before closing it; it stays unset until udpPort
     * has bound the port.
     */
    internal lateinit var  DSocket :DatagramSocket

    private suspend fun udpPort() {
        tagSocket =true
        try {
            Log.d("CaseEventManager","DSocket.DatagramSocket  开始")


              // Binding runs on IO. If the port is already bound, for example by a second
              // connectTo, the constructor throws and the catch below reports it through onInfo.
              DSocket = withContext(Dispatchers.IO)
              {
                  DatagramSocket(49142)
              }
            if (!working) DSocket.close()

            val data = ByteArray(1024)
            val receivePacket = DatagramPacket(data, data.size)

            withContext(Dispatchers.Main)
            {
                eventMessage?.onInfo("已开启监听，请发送数据")
            }

            // Runs until working is cleared. Clearing it alone does not wake a receive that is
            // already blocked, which is why onRelease also closes the socket.
            while (working) {
                withContext(Dispatchers.IO)
                {
                    DSocket.receive(receivePacket)
                }
                Log.d("CaseEventManager","DSocket.receive")
                if (receivePacket.length == -1) {
                    working = false
                    "CameraEventMessage:break".logD()
                    break
                }
                withContext(Dispatchers.Main) {
                }
                Log.d("CaseEventManager","asdada 数据="+receivePacket.data+"  "+receivePacket.length)

                // The same 1024-byte buffer is reused for each packet, so only the first length
                // bytes belong to this one.
                process(receivePacket.data, receivePacket.length)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            "CameraEventMessage:Exception".logD()
            // This is also the normal exit after onRelease, because closing the socket makes the
            // blocked receive throw.
            withContext(Dispatchers.Main) {
                eventMessage?.onInfo("连接异常 $e")
            }

        }
    }

    /**
     * Sends the ASCII bytes of "S:100.0" on IO when outStream is non-null, and otherwise does
     * nothing. Write failures are only logged.
     */
    fun switchEDRData() {
        scope.launch(Dispatchers.IO) {
            "S:100.0".toByteArray().let {
                outStream?.apply {
                    try {
                        write(it)
                    } catch (exp: Exception) {
                        "  switchEDRData  error=$exp".logD()
                        exp.printStackTrace()
                    }
                }
            }
        }
    }

    private suspend fun process(data: ByteArray, size: Int) {
        withContext(Dispatchers.IO) {
            try {
                // Decodes with the platform default charset. For example, a 5-byte packet "hello"
                // gives size 5 and the string "hello", which is then passed to
                // onEventMessage(event, "hello").
                val string = String(data, 0, size)
                withContext(Dispatchers.Main) {
                    Log.d("CaseEventManager","sdfsghgdgswfese 数据="+string+" "+Date())
                    eventMessage?.onInfo("数据已接收  $string "+Date( ))
                    eventMessage?.onEventMessage(event, string)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun clean() {
        try {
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

    /**
     * Safe to call before connectTo, since the isInitialized check skips the close when no socket
     * was ever bound.
     */
    fun  onRelease(){
        working =false
        tagSocket =false
        if (::DSocket.isInitialized) DSocket.close()
    }

    companion object {
        const val EVENT_NONE = -1
    }

    interface EventMessage {
        fun onEventMessage(event: Int, info: Any?)
        fun onInfo(info: String?)
    }

    fun connectTo() {

        // Set before launching, so a working flag cleared by an earlier onRelease does not end the
        // new loop at once.
        working = true
        scope.launch(Dispatchers.IO) {
            udpPort()

            Log.d("CaseEventManager","socket11  udpPort")
        }

    }


}
