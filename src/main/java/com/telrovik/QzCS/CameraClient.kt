package com.telrovik.QzCS

/**
 * QZCs and the live view name the QZ protocol client CameraClient. A nested class (Response, PtzDirection) is
 * reached through QZPr, not through this name.
 */
typealias CameraClient = QZPr
