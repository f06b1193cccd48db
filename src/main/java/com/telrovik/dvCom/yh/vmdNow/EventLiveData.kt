package com.telrovik.dvCom.yh.vmdNow

/**
 * Concrete type used by UiLoadingChange; adds nothing to EventLiveData2.
 */
class EventLiveData<T> : EventLiveData2<T>()
