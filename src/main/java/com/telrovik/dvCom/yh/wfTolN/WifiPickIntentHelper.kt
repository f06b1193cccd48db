/*
 * Builds an Intent for the system Wi-Fi picker screen. The button-bar extras are added only when
 * showButtonBar is true, and the label extras only for non-blank texts.
 */
package com.telrovik.dvCom.yh.wfTolN

import android.content.Intent

object WifiPickIntentHelper {
    /**
     * 选择WiFi网络的Intent，showButtonBar 显示底部按钮
     */
    fun wifiPickIntent(showButtonBar: Boolean = true, backText: String? = null, nextText: String? = null): Intent {
        val intent = Intent(android.net.wifi.WifiManager.ACTION_PICK_WIFI_NETWORK)
        if (showButtonBar) {
            intent.putExtra("extra_prefs_show_button_bar", true)
            intent.putExtra("wifi_enable_next_on_connect", true)
        }

        // Null and empty texts both skip their extra.
        if (!backText.isNullOrEmpty()) {
            intent.putExtra("extra_prefs_set_back_text", backText)
        }
        if (!nextText.isNullOrEmpty()) {
            intent.putExtra("extra_prefs_set_next_text", nextText)
        }
        return intent
    }
}

