/*
 * Exposes loadingFalse as an extension action on CamConAtvVmd and adds no steps of its own.
 */
package com.telrovik.dv.viewmodel

internal suspend fun CamConAtvVmd.loadingFalseAction() = loadingFalse()
