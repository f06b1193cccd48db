/*
 * Launches supported-mode collection in the given scope; cancelling that scope ends the
 * collection.
 */
package com.telrovik.dv.atv

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CamConYZAtv.observeSupportWorkMode(lifecycleScope: CoroutineScope) {
    lifecycleScope.launch { collectSupportWorkMode() }
}
