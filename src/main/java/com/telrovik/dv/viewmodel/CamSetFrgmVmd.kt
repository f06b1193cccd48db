/*
 * Drives a camera settings screen. Attaching a listener may first tell the device that settings
 * mode is entered. It then fetches the preference list for the current mode and passes it to the
 * listener, with loading shown around the fetch. Each changed preference goes through setChangele,
 * which picks a device call by preference type or key, then may reload the list, and on failure
 * restores the preference and shows a tip. The EventListener field must be set through
 * initListener before the other methods read it.
 */
package com.telrovik.dv.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.telrovik.dv.R
import com.telrovik.dv.apC.AllContext
import com.telrovik.dv.bc.getCase
import com.telrovik.dv.bc.isCameraAPYZ
import com.telrovik.dvCS.dvcsLos.PlayerEvent
import com.telrovik.dvCS.dvcsLos.CameraEventObserver
import com.telrovik.dvCS.dvcsPre.PrRstasj
import com.telrovik.dvCS.dvcsPre.PrSdSeskaj
import com.telrovik.dvCS.dvcsPre.PrWiFiNSet
import com.telrovik.dvCS.dvcsPre.bsPrefcksn
import com.telrovik.dvCom.yh.vmdNow.BsVmdNow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CamSetFrgmVmd : BsVmdNow(), CameraEventObserver {

    lateinit var event:EventListener

    /**
     * This must run before setChangele, because reading the lateinit event earlier throws. When
     * isCameraAPYZ holds, settingEnter runs and a 300 ms pause follows before loading.
     */
    fun initListener(event:EventListener){
        this.event=event
        viewModelScope.launch {
            if (isCameraAPYZ(this@CamSetFrgmVmd)) {
                getCase(this@CamSetFrgmVmd).settingEnter()
                delay(300)
            }
            initLoad()
        }
    }


    /**
     * Loading is raised through both the listener and loadingTrue. The inner job's completion
     * handler clears both, so they clear whether the fetch finishes or the job is cancelled. A
     * null data list is passed on as an empty list.
     */
    private suspend fun initLoad(){
        event.loading(true)
        loadingTrue()
        val job= viewModelScope.launch {
            val da = getCase(this@CamSetFrgmVmd).getPreferences(getCase(this@CamSetFrgmVmd).getCurrentMode(),AllContext.get());
            Log.d("123->",da.toString());
            event.load(da.data?:emptyList())
           delay(300)
        }
        job.invokeOnCompletion {
            event.loading(false)
            loadingFalse()
        }

    }
    fun exitSetting(){
        // Called from the fragment's onDestroy, when viewModelScope is already cancelled.
        GlobalScope.launch {
            if (isCameraAPYZ(this@CamSetFrgmVmd)) {
                getCase(this@CamSetFrgmVmd).settingExit()
            }
        }
    }
    fun setChangele(bsPrefcksn: bsPrefcksn){
        viewModelScope.launch {
            // This SD card tip runs in its own coroutine, apart from the change coroutine below.
            // It appears whenever hasCard is anything other than "0".
            if (bsPrefcksn is PrSdSeskaj){
                val sdInfo = getCase(this@CamSetFrgmVmd).getSdInfo()
                if (sdInfo.hasCard != "0"){
                    event.onShowTip(R.string.vgasdvahkdbhjua)
                }
            }
        }

        // SyncTime skips the generic path. It calls syncTime, keeps loading shown for 500 ms, and
        // returns with no result check or restore.
        if (bsPrefcksn.key=="SyncTime"){
            loadingTrue()
            viewModelScope.launch {
                getCase(this@CamSetFrgmVmd).syncTime()
                delay(500)
                loadingFalse()
            }
            return
        }
        // Only the restart branch sets refresh, so a successful restart is the only change that
        // reloads the list through the refresh check below.
        var refresh = false
        viewModelScope.launch {
            loadingTrue()
            val result = if(bsPrefcksn is PrSdSeskaj){
                val sDPrepare = getCase(this@CamSetFrgmVmd).formatCard()
                sDPrepare.success
            }  else if (bsPrefcksn is PrRstasj){
                refresh = getCase(this@CamSetFrgmVmd).restartDevice().success
                refresh
            }else if (bsPrefcksn is PrWiFiNSet){
              val nameS = bsPrefcksn.getWifiName()
              val pwdS = bsPrefcksn.getWifiPassword()
              val isSetName  = nameS.isNotEmpty()
              val isSetPwd  = pwdS.isNotEmpty()
               // Only non-empty fields are sent, each by its own call, and a skipped field counts
               // as success. For example, name "cam1" with an empty password sends only the name,
               // and that call's success alone decides the result.
               if (isSetName || isSetPwd ){
                   var resultName = true
                   if (isSetName){
                       val da = getCase(this@CamSetFrgmVmd).set2WiFiName(nameS)
                       resultName = da.success
                   }
                   var resultPwd = true
                   if (isSetPwd){
                     val am = getCase(this@CamSetFrgmVmd).set2WiFiPwd(pwdS)
                       resultPwd =  am.success
                   }
                   if (resultName && resultPwd){
                       event.onShowTip(R.string.tx_setting_successful_restart)
                       true
                   }else{
                       false
                   }

               }else{
                   false
               }
            }else{
                // Any other preference is written by key, value and system key. After a successful
                // write of one of the four resolution or slow-motion keys, a 2000 ms pause follows
                // before continuing.
                val da  = getCase(this@CamSetFrgmVmd).set2ParValue(bsPrefcksn.key,bsPrefcksn.getvalue(),bsPrefcksn.getSystemkKey())
                if (da.success){
                    println("sdhuifsdghfyuisd ${bsPrefcksn.key}")
                    when(bsPrefcksn.key){
                        "ml_photo_resolution","ml_timelapse_resolution","ml_record_resolution","ml_record_slowmotion"->{
                            delay(2000)
                        }
                        else->{

                        }
                    }
                }

                da.success
            }
            println("123->  result=$result  refresh=${refresh}")
            if (result){
                if (refresh){
                   val da = getCase(this@CamSetFrgmVmd).getPreferences(getCase(this@CamSetFrgmVmd).getCurrentMode(),AllContext.get())
                    event.reLoad(da.data?:emptyList())
                }
            }
            // SD card preferences reload the list whatever the format result was.
            if ( bsPrefcksn is PrSdSeskaj){
                val da = getCase(this@CamSetFrgmVmd).getPreferences(getCase(this@CamSetFrgmVmd).getCurrentMode(),AllContext.get());
                event.reLoad(da.data?:emptyList())
            }
            delay(500)
            // loadingFalse runs on the main dispatcher after a 500 ms pause.
            withContext(Dispatchers.Main){
                loadingFalse()
            }
            println("123->  onShowLoading=false")
            // Any false result, including a Wi-Fi entry with neither name nor password set, calls
            // restoreValue on the preference and then shows the failure tip.
            if (!result){
                bsPrefcksn.restoreValue()
                event.onShowTip(R.string.sjkdbhnawjunmdkwl)

            }
        }
    }
    override fun onEvent(event: PlayerEvent) {
    }

    /**
     * These are callbacks the screen implements. load receives the first list, and reLoad receives
     * the list after a restart or an SD card change. loading toggles the indicator, and onShowTip
     * takes a string resource id.
     */
    interface EventListener{
        fun reLoad(bsPrefcksns:List<bsPrefcksn>)
        fun load(bsPrefcksns:List<bsPrefcksn>)
        fun loading(work:Boolean)
        fun onShowTip(msg:Int)
    }


}
