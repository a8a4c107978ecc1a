// Stand-in for the Intercom SDK (io.intercom.android.sdk): needs Intercom's servers; keeps the registered user and logs to android.util.Log.
package io.intercom.android.sdk

import android.app.Application
import android.util.Log
import io.intercom.android.sdk.identity.Registration

class Intercom private constructor() {

    var registration: Registration? = null
        private set

    fun registerIdentifiedUser(registration: Registration) {
        this.registration = registration
        Log.i(TAG, "registerIdentifiedUser userId=${registration.userId} " +
                "${registration.userAttributes?.customAttributes ?: emptyMap<String, Any?>()}")
    }

    fun displayMessenger() {
        // Only logs; Intercom's call opens the messenger screen.
        Log.i(TAG, "displayMessenger")
    }

    companion object {
        private const val TAG = "Intercom"
        private val instance = Intercom()

        @JvmStatic
        fun initialize(application: Application, apiKey: String, appId: String) {
            // The api key is dropped and nothing connects.
            Log.i(TAG, "initialize appId=$appId")
        }

        @JvmStatic
        fun client(): Intercom = instance
    }
}
