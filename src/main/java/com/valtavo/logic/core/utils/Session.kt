/*
 * Copies the current FCM token into MK.
 */
package com.valtavo.logic.core.utils

import com.google.firebase.messaging.FirebaseMessaging
import com.valtavo.logic.core.application.LetsBaseApplication

object Session {
    /** Stores the current FCM token as userFcmToken. */
    fun fetchMainFcmToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            // A failed token request is ignored, and the old stored token stays.
            if (it.isSuccessful) {
                LetsBaseApplication.MK.encode("userFcmToken", it.result)
            }
        }
    }
}
