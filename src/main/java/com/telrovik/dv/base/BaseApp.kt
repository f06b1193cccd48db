/*
 * Application base that owns one app-wide ViewModelStore, hands out ViewModels from it through a
 * lazily created AndroidViewModelFactory, and exposes itself through the static get(). It also
 * sets up Hawk storage, which isNewAppVersion and updateAppVersionCode use to compare the stored
 * version code with the installed one.
 */
package com.telrovik.dv.base

import android.app.Application
import android.content.pm.PackageInfo
import android.os.Build
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.orhanobut.hawk.Hawk

open class BaseApp : Application(), ViewModelStoreOwner {
    private var mFactory: ViewModelProvider.Factory? = null
    private lateinit var mAppViewModelStore: ViewModelStore

    override val viewModelStore: ViewModelStore
        get() = mAppViewModelStore

    override fun onCreate() {
        super.onCreate()
        // instant and mAppViewModelStore are lateinit, so get() and viewModelStore throw if they
        // are used before onCreate runs.
        instant = this
        mAppViewModelStore = ViewModelStore()
        Hawk.init(this).build()

    }

    fun getAppViewModelProvider(): ViewModelProvider {
        return ViewModelProvider(this, getAppFactory())
    }

    /** Property form of [getAppViewModelProvider]. */
    @get:JvmName("appViewModelProvider")
    val appViewModelProvider: ViewModelProvider get() = getAppViewModelProvider()

    /**
     * Created once on first use and reused for every provider after that.
     */
    private fun getAppFactory(): ViewModelProvider.Factory {
        if (mFactory == null) {
            mFactory = AndroidViewModelFactory.getInstance(this)
        }
        return mFactory!!
    }

    fun isNewAppVersion(): Boolean {
        // An absent key gives -1, so oldVersion is 0. With an installed code of 5 the check reads
        // 0 <= 3 && 3 <= 5 and returns true. Once 5 is stored, oldVersion becomes 6 and the check
        // returns false, so call this before updateAppVersionCode.
        val oldVersion = Hawk.get<Int>("appVersionCode",-1) +1
        val newVersion = getAppVersionCode()
        return oldVersion <= isNeedUpdateVersionCode && isNeedUpdateVersionCode <= newVersion
    }

    private fun getAppVersionCode(): Int {
        var packageInfo:PackageInfo? = null
        var versionCode = 0
        if (Build.VERSION.SDK_INT >= 28) {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0)
            versionCode = packageInfo.longVersionCode.toInt()
        } else {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0)
            versionCode = packageInfo.versionCode
        }
        return versionCode
    }
    fun updateAppVersionCode() {
        Hawk.put("appVersionCode", getAppVersionCode())
    }



    companion object {
        const val isNeedUpdateVersionCode: Int = 3

        private lateinit var instant: BaseApp

        @JvmStatic
        fun get() = instant
    }

}
