/*
 * Counts launches in MK and logs each launch with the device brand and locale.
 */
package com.valtavo.logic.core.utils.startup

import com.valtavo.logic.core.application.LetsBaseApplication
import com.valtavo.logic.core.utils.DeviceInfo
import com.valtavo.logic.core.utils.LogUtil

object StartupTasks {
    /** Counts the launches and logs the device the app runs on. */
    fun run() {
        // The count starts from 0 when nothing is stored, so the first launch logs 1.
        val launches = LetsBaseApplication.MK.decodeInt("launch_count", 0) + 1
        LetsBaseApplication.MK.encode("launch_count", launches)
        LogUtil.logger.info("launch $launches on ${DeviceInfo.getBrand()} ${DeviceInfo.getLocale()}")
    }
}
