// Stand-in for Firebase Cloud Messaging's service (com.google.firebase.messaging): needs Google Play services; a plain service with the token callback.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

open class FirebaseMessagingService : Service() {

    open fun onNewToken(token: String) {
        // Firebase's default onNewToken does nothing; this one logs.
        Log.i("FirebaseMessagingService", "onNewToken $token")
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
