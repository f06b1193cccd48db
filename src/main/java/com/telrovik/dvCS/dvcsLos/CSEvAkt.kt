package com.telrovik.dvCS.dvcsLos

/**
 * Events delivered to [CsEvsadObvSAd].
 */
sealed class CSEvAkt {
    class ShEVDnyh(val result: SResuttultSAd) : CSEvAkt()
    /**
     * data is null unless the sender passes it.
     */
    class XiangjiEvNo(val event: Int, val data: String? = null) : CSEvAkt()
    class vHaisiMp4(val size: String) : CSEvAkt()
    class iHaisiPic(val size: String) : CSEvAkt()
    class bzdSsm(val info: String) : CSEvAkt()

    class PtZChiSpt(val supported: Boolean) : CSEvAkt()

    /**
     * Backticks let the keyword protected serve as the property name.
     */
    class PtZProtect(val `protected`: Boolean) : CSEvAkt()

}
