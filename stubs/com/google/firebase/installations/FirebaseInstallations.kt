// Stand-in for Firebase Installations (com.google.firebase.installations): needs Firebase servers; an id made once with UUID and kept in the app's prefs.
package com.google.firebase.installations

import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import java.util.UUID

class FirebaseInstallations private constructor(private val app: FirebaseApp) {

    /**
     * Does its prefs I/O on the caller's thread; Firebase does it in the background.
     */
    fun getId(): Task<String> = Task.run {
        synchronized(FirebaseInstallations::class.java) {
            val prefs = app.applicationContext.getSharedPreferences("firebase_installations", 0)
            prefs.getString("fid", null) ?: UUID.randomUUID().toString().also {
                prefs.edit().putString("fid", it).commit()
            }
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseInstallations = FirebaseInstallations(FirebaseApp.getInstance())
    }
}
