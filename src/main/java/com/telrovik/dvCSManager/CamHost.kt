package com.telrovik.dvCSManager

/**
 * The one setting that points camera traffic elsewhere: system property `camera.host` ("host" or "host:port").
 * Unset, every address is the one the code names. Set (runs and tests use 127.0.0.1), the camera addresses the code
 * names (192.168.169.1, 192.168.1.1, 192.168.10.1) all go to that machine; `addr` serves URLs that name no port
 * (with the setting's port, if it has one), `host` serves those that name their own port.
 */
object CamHost {
    private fun setting(): String? = System.getProperty("camera.host")

    @JvmStatic
    fun addr(ip: String): String = setting() ?: ip

    @JvmStatic
    fun host(ip: String): String = setting()?.substringBefore(':') ?: ip
}
