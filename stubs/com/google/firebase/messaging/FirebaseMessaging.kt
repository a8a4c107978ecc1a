// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): needs Google Play services; a token made once and kept in the app's prefs.
package com.google.firebase.messaging

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import java.util.UUID

class FirebaseMessaging private constructor(private val app: FirebaseApp) {

    /** getToken(): the kept token, made on first use. */
    val token: Task<String>
        get() = Task.run {
            synchronized(FirebaseMessaging::class.java) {
                val prefs = app.applicationContext.getSharedPreferences("firebase_messaging", 0)
                // A new token only goes to the log; Firebase also delivers it to the service's
                // onNewToken.
                prefs.getString("token", null) ?: UUID.randomUUID().toString().replace("-", "").also {
                    prefs.edit().putString("token", it).commit()
                    Log.i("FirebaseMessaging", "new token $it")
                }
            }
        }

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseMessaging = FirebaseMessaging(FirebaseApp.getInstance())
    }
}
