/*
 * Runs at app start and starts ConnectTimer.
 */
package com.valtavo.logic.core.utils

import vpnbase.record.ConnectTimer

object SdkInit {
    /** Runs first of all at app start: starts the clock the first connection is timed from. */
    fun init() {
        ConnectTimer.start()
    }
}
