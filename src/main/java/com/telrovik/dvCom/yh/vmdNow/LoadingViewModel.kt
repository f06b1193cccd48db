/*
 * Lets screen view models ask the UI to show or hide a loading dialog, run a block on the main
 * thread after a delay, and react to lifecycle events through overridable hooks. Dialog requests
 * travel as values posted to the two LiveData holders, so they can come from any thread. Delayed
 * blocks run in viewModelScope, so they stop when the view model is cleared. Each job is stored by
 * start time or by tag and removes its own entry once it completes.
 */
package com.telrovik.dvCom.yh.vmdNow

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class LoadingViewModel : ViewModel() {

    inner class UiLoadingChange {
        val showDialog by lazy { EventLiveData<Int>() }
        val dismissDialog by lazy { EventLiveData<Boolean>() }
    }

    val loadingChange: UiLoadingChange by lazy { UiLoadingChange() }
    /**
     * Keyed by start time in milliseconds, so two calls in the same millisecond share one key and
     * the later job replaces the earlier entry.
     */
    private val postDelayMap = hashMapOf<Long, Job>()
    private val postDelayTagMap = hashMapOf<String, Job>()

    /**
     * postValue delivers on the main thread, and two posts before delivery leave only the later
     * value.
     */
    fun loadingTrue(msgId: Int = -1) {
        Log.d("loading", "loadingTrue msgId=$msgId")
        loadingChange.showDialog.postValue(msgId)
    }

    fun loadingFalse() {
        Log.d("loading", "loadingFalse")
        loadingChange.dismissDialog.postValue(true)
    }

    fun runAfterDelay(delayTime: Long, block: () -> Unit) {
        val time = System.currentTimeMillis()
        // Wait off the main thread, then run the block on the main thread
        val job = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                delay(delayTime)
                withContext(Dispatchers.Main) {
                    block()
                }
            }
        }
        // Drop the finished job from the map
        job.invokeOnCompletion {
            // Matching on the job rather than the key leaves the entry alone if the key now holds
            // another job.
            postDelayMap.filter { it.value == job }.run {
                if (isNotEmpty()) {
                    postDelayMap.remove(this.keys.first())
                }
            }
        }
        postDelayMap[time] = job
    }

    fun runAfterDelay(delayTime: Long = 1000L, tag: String, block: () -> Unit) {
        val job = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                delay(delayTime)
                withContext(Dispatchers.Main) {
                    block()
                }
            }
        }
        job.invokeOnCompletion {
            postDelayTagMap.filter { it.value == job }.run {
                if (isNotEmpty()) {
                    postDelayTagMap.remove(this.keys.first())
                }
            }
        }
        // Reusing a tag replaces the entry without cancelling the earlier job, so cancelDelay
        // reaches only the newest job.
        postDelayTagMap[tag] = job
    }

    /**
     * An unknown tag does nothing. A cancelled job still completes, so it removes itself from the
     * map.
     */
    fun cancelDelay(tag: String) {
        postDelayTagMap[tag]?.cancel()
    }

    fun addLifecycleEventStateChanged(event: Lifecycle.Event) {
        // ON_ANY falls to the empty branch.
        when (event) {
            Lifecycle.Event.ON_CREATE -> onLifecycleCreate()
            Lifecycle.Event.ON_START -> onLifecycleStart()
            Lifecycle.Event.ON_RESUME -> onLifecycleResume()
            Lifecycle.Event.ON_PAUSE -> onLifecyclePause()
            Lifecycle.Event.ON_STOP -> onLifecycleStop()
            Lifecycle.Event.ON_DESTROY -> onLifecycleDestroy()
            else -> {}
        }
    }


    protected open fun onLifecycleCreate() {

    }

    protected open fun onLifecycleStart() {

    }

    protected open fun onLifecycleResume() {

    }

    protected open fun onLifecyclePause() {

    }

    protected open fun onLifecycleStop() {

    }

    protected open fun onLifecycleDestroy() {

    }

}

/**
 * View model base of the app's screens; screens without their own view model use it as is.
 */
open class BsVmdNow : LoadingViewModel()
