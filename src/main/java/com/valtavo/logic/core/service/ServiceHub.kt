/*
 * Starts TestProcessService from the application context. setIds only writes the ids to the log.
 */
package com.valtavo.logic.core.service

import android.content.Intent
import com.valtavo.logic.core.application.LetsBaseApplication
import com.valtavo.logic.core.proxy.TestProcessService
import com.valtavo.logic.core.utils.LogUtil

/**
 * Starts the app's background service and logs the account ids it works under.
 */
class ServiceHub private constructor() {

    /**
     * The ids go to the log only and are not kept.
     */
    fun setIds(gid: String, rid: String) {
        LogUtil.logger.info("ServiceHub ids gid=$gid rid=$rid")
    }

    fun onAppStart() {
        val app = LetsBaseApplication.INSTANCE
        app.startService(Intent(app, TestProcessService::class.java))
    }

    companion object {
        private val INSTANCE = ServiceHub()

        @JvmStatic
        fun getInstance(): ServiceHub = INSTANCE
    }
}
