/*
 * Sets a Firebase Analytics user property through the application context.
 */
package com.valtavo.logic.core.tracking

import com.google.firebase.analytics.FirebaseAnalytics
import com.valtavo.logic.core.application.LetsBaseApplication

object TrackingHelper {
    fun setUserProperty(name: String, value: String) {
        FirebaseAnalytics.getInstance(LetsBaseApplication.INSTANCE).setUserProperty(name, value)
    }
}
