/*
 * Sends one named event to Firebase Analytics, AppsFlyer or both, depending on the bits set in
 * channels, and always writes it to the log.
 */
package com.valtavo.logic.core.tracking

import android.os.Bundle
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.valtavo.logic.core.application.LetsBaseApplication
import com.valtavo.logic.core.utils.LogUtil

/**
 * Sends an event on to the trackers. [channels] is a bit set: [APPSFLYER] and [FIREBASE].
 */
object EventUploader {
    const val APPSFLYER = 1
    const val FIREBASE = 2

    fun upload(props: Props, channels: Int, name: String) {
        val context = LetsBaseApplication.INSTANCE
        LogUtil.logger.info("event $name ${props.values}")
        // The bit test binds before the comparison, so channels 3 sends to both and 1 sends to
        // AppsFlyer only.
        if (channels and FIREBASE != 0) {
            val bundle = Bundle()
            // Firebase gets every value as a string, and a null value stays null.
            props.values.forEach { (key, value) -> bundle.putString(key, value?.toString()) }
            FirebaseAnalytics.getInstance(context).logEvent(name, bundle)
        }
        if (channels and APPSFLYER != 0) {
            // AppsFlyer gets a copy of the map, so it is isolated from later changes to props.
            AppsFlyerLib.getInstance().logEvent(context, name, HashMap(props.values))
        }
    }
}
