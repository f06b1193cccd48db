package com.telrovik.dvCom.yh.wfTolN

/**
 * wifi类型
 */
enum class WifiCipherType {
    /**
     * wep
     */
    WIFI_CIPHER_WEP,

    /**
     * wpa
     */
    WIFI_CIPHER_WPA,

    /**
     * 无密码
     */
    WIFI_CIPHER_NO_PASS
}
