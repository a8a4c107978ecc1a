// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics): needs Firebase servers; records the user id and logs it.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    /**
     * Crashlytics itself offers no way to read this back.
     */
    var userId: String? = null
        private set

    fun setUserId(id: String) {
        userId = id
        Log.i("FirebaseCrashlytics", "setUserId $id")
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
