/*
 * Adds an enable property to View that mirrors isEnabled and, on change, sets alpha to 1 or 0.5.
 */
package com.telrovik.dvCom.yh.wto

import android.view.View

// Disabled views are drawn half transparent.
var View.enable: Boolean
    get() {
        return this.isEnabled
    }
    set(value) {
        if (this.isEnabled == value) {
            return
        }
        this.isEnabled = value
        this.alpha = if (value) 1.0f else 0.5f
    }
