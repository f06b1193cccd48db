/*
 * Redraws the mode rows each time the supported-mode flow emits.
 */
package com.telrovik.dv.atv

internal suspend fun CamConYZAtv.collectSupportWorkMode() {
    mViewModel.supportWorkMode.collect { showSupportedModes(it) }
}
