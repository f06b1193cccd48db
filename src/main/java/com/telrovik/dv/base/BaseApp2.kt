/*
 * Application class that holds a single ViewModelStore for the whole process, serves ViewModels
 * from it with a cached AndroidViewModelFactory, and publishes itself through the static get(). On
 * start it initialises Hawk, whose stored version code isNewAppVersion checks against the
 * threshold constant.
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

class BaseApp2 : Application(), ViewModelStoreOwner {
    private var mFactory: ViewModelProvider.Factory? = null
    private lateinit var mAppViewModelStore: ViewModelStore

    override val viewModelStore: ViewModelStore
        get() = mAppViewModelStore

    override fun onCreate() {
        super.onCreate()
        // This is assigned first so that get() works for code run later in this onCreate.
        instant = this
        mAppViewModelStore = ViewModelStore()
        Hawk.init(this).build()

    }

    fun getAppViewModelProvider(): ViewModelProvider {
        return ViewModelProvider(this, getAppFactory())
    }

    private fun getAppFactory(): ViewModelProvider.Factory {
        if (mFactory == null) {
            mFactory = AndroidViewModelFactory.getInstance(this)
        }
        return mFactory!!
    }

    fun isNewAppVersion(): Boolean {
        // The stored code plus one is the first version not yet seen. The check is true only when
        // that value is at most 3 and the installed code is at least 3, for example stored 2 and
        // installed 4.
        val oldVersion = Hawk.get<Int>("appVersionCode",-1) +1
        val newVersion = getAppVersionCode()
        return oldVersion <= isNeedUpdateVersionCode && isNeedUpdateVersionCode <= newVersion
    }

    private fun getAppVersionCode(): Int {
        var packageInfo:PackageInfo? = null
        var versionCode = 0
        if (Build.VERSION.SDK_INT >= 28) {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0)
            // longVersionCode is a Long, and toInt keeps only its low 32 bits.
            versionCode = packageInfo.longVersionCode.toInt()
        } else {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0)
            versionCode = packageInfo.versionCode
        }
        return versionCode
    }
    /**
     * After this stores the installed code, isNewAppVersion returns false for that same installed
     * version.
     */
    fun updateAppVersionCode() {
        Hawk.put("appVersionCode", getAppVersionCode())
    }



    companion object {
        const val isNeedUpdateVersionCode: Int = 3

        private lateinit var instant: BaseApp2

        @JvmStatic
        fun get() = instant
    }

}
