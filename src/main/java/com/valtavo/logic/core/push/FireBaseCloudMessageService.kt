package com.valtavo.logic.core.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.valtavo.logic.core.application.LetsBaseApplication
import com.valtavo.logic.core.utils.FileLog as AppLog
import com.valtavo.logic.core.utils.LogUtil

class FireBaseCloudMessageService : FirebaseMessagingService() {

    override fun onCreate() {
        super.onCreate()
        AppLog.log("FCM", "FCM onCreate")
    }

    /**
     * The new token is stored only after fcmRepository emits; any error from it is dropped by
     * ignoreTokenError.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        LetsBaseApplication.app().fcmRepository()
            .subscribe(
                { success: Boolean? -> saveFcmToken(token, success) },
                { error: Throwable? -> ignoreTokenError(error) })
    }

    companion object {
        fun saveFcmToken(token: String, success: Boolean?) {
            // Writes and logs only when the token differs from the saved "userFcmToken", so a
            // repeated identical token produces no remote log entry. The success flag is not read.
            if (LetsBaseApplication.prefs().decodeString("userFcmToken") != token) {
                LetsBaseApplication.prefs().encode("userFcmToken", token)
                val message = "Success Starting FirebaseMessaging runtime with token: [Update onNewToken] $token"
                LogUtil.logger.info(message)
                AppLog.log("ADFreeBaseApplication", message)
            }
        }

        fun ignoreTokenError(e: Throwable?) {
        }
    }
}
