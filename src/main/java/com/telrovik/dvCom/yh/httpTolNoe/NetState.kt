/*
 * Holds one mutable Boolean, true by default, carried as the event type of NewkMStaFGh.
 */
package com.telrovik.dvCom.yh.httpTolNoe

class NetState(/**
 * 网络是否连接
 */
    var isSuccess: Boolean = true
)
