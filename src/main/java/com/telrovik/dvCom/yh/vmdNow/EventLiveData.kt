package com.telrovik.dvCom.yh.vmdNow

import androidx.lifecycle.MutableLiveData

/**
 * LiveData that any holder may post to; a new observer receives the latest value first.
 */
open class EventLiveData2<T> : MutableLiveData<T>()

/**
 * Concrete type used by UiLoadingChange; adds nothing to EventLiveData2.
 */
class EventLiveData<T> : EventLiveData2<T>()

