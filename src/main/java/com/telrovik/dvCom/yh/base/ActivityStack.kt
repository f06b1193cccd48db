/*
 * Keeps activities in creation order; BaseActivity adds each one in onCreate and removes it in
 * onDestroy.
 */
package com.telrovik.dvCom.yh.base

import androidx.appcompat.app.AppCompatActivity

object ActivityStack {
    private val activityList = ArrayList<AppCompatActivity>()

    fun addActivity(activity: AppCompatActivity) {
        activityList.add(activity)
    }

    fun removeActivity(activity: AppCompatActivity) {
        activityList.remove(activity)
    }

     /**
      * Returns the most recently added activity, and throws NoSuchElementException when none is
      * registered.
      */
     fun topActivity(): AppCompatActivity {//当前Activity
        return activityList.last()
    }
}
