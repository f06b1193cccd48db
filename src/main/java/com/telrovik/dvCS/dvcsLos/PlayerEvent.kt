package com.telrovik.dvCS.dvcsLos

/**
 * Events delivered to [CameraEventObserver]. Where an event has two names, the second is a subclass of
 * the first, so observers that test the first name also get the second.
 */
sealed class PlayerEvent {
    open class ResultEvent(val result: CameraResult) : PlayerEvent()
    class ShEVDnyh(result: CameraResult) : ResultEvent(result)
    open class DataEvent(val data: String? = null) : PlayerEvent()
    /**
     * data is null unless the sender passes it.
     */
    class XiangjiEvNo(val event: Int, data: String? = null) : DataEvent(data)
    class vHaisiMp4(val size: String) : PlayerEvent()
    class iHaisiPic(val size: String) : PlayerEvent()
    open class InfoEvent(val info: String) : PlayerEvent()
    class bzdSsm(info: String) : InfoEvent(info)

    open class SupportEvent(val supported: Boolean) : PlayerEvent()
    class PtZChiSpt(supported: Boolean) : SupportEvent(supported)

    /**
     * Backticks let the keyword protected serve as the property name.
     */
    class PtZProtect(val `protected`: Boolean) : PlayerEvent()

}

