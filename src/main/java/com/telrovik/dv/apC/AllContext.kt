/*
 * Application class that keeps app-wide flags in its companion object and persists the
 * privacy-consent flag and a collected media list through Hawk. It also starts third-party SDKs
 * only after consent is given. onCreate starts none of them, so initSdkIfNeed must be called, and
 * it does its work at most once per instance, only when isPrivacyAgreed is true.
 */
package com.telrovik.dv.apC

import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.orhanobut.hawk.Hawk
import com.telrovik.dv.apt.bh.GlideHttpClient
import com.telrovik.dv.base.BaseApp
import com.telrovik.dvCS.dvcsBean.MediaItem
import com.telrovik.dvCom.yh.wfTolN.WiFiConfig
import com.lanterel.api.W18DVToolApi

import java.io.InputStream

import m.playijk.player.MediaCodeEx

/**
 * Application 入口。
 */
class AllContext : BaseApp() {

    companion object {

        private const val KEY_PRIVACY_AGREED = "privacy_agreed"

        var dvUid = ""

        fun get(): BaseApp = BaseApp.get()

        //是否进入播放文件
        @get:JvmName("enterPlayFile") @set:JvmName("enterPlayFile")
        var enterPlayFile = false

        /**
         * The JvmName annotations above rename the property accessors, so on the JVM they don't
         * clash with these explicit getEnterPlayFile and setEnterPlayFile functions.
         */
        fun getEnterPlayFile(): Boolean = enterPlayFile

        fun setEnterPlayFile(value: Boolean) {
            enterPlayFile = value
        }

        private var meiyouYon = false

        fun getMeiyouYon(): Boolean = meiyouYon

        fun setMeiyouYon(value: Boolean) {
            meiyouYon = value
        }

        /**
         * Read from Hawk on every access, defaulting to false when nothing is stored; a write is
         * persisted at once and survives restarts.
         */
        var isPrivacyAgreed: Boolean
            get() = Hawk.get(KEY_PRIVACY_AGREED, false)
            set(agreed) {
                Hawk.put(KEY_PRIVACY_AGREED, agreed)
            }
    }

    var downing = false

    override fun onCreate() {
        super.onCreate()
    }

    //隐私同意后延迟初始化第三方SDK
    private var sdkInited = false

    /**
     * The once-only flag is checked before consent, and sdkInited is set before any SDK call, so
     * any later call returns at the first check.
     */
    fun initSdkIfNeed() {

        if (sdkInited) return
        // Nothing starts until consent is stored; call again after isPrivacyAgreed = true.
        if (!isPrivacyAgreed) return

        sdkInited = true

        // 初始化 WiFi 配置
        WiFiConfig.getInstance().init(this@AllContext)

        // DV 工具 SDK
        W18DVToolApi.initTool(this@AllContext)
        // MediaCodec 工具
        MediaCodeEx.checkMediaCodec()
        // glide
        Glide.get(this@AllContext)
            .registry
            .replace(
                GlideUrl::class.java, InputStream::class.java,
                OkHttpUrlLoader.Factory(GlideHttpClient.getClient())
            )

    }

    fun saveCollectList(list: ArrayList<MediaItem>) {
        Hawk.put("colectList", list)
    }

    /**
     * Returns a new empty list when nothing was saved under this key, which must match the one
     * used by saveCollectList.
     */
    fun getColectList(): ArrayList<MediaItem> {
        return Hawk.get("colectList", arrayListOf<MediaItem>())
    }

    /** Property form of [getColectList]. */
    @get:JvmName("colectList")
    val colectList: ArrayList<MediaItem> get() = getColectList()

}
