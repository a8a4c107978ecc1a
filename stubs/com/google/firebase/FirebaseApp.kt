// Stand-in for Firebase core (com.google.firebase.FirebaseApp): Firebase needs Google Play services and its servers; holds the app context for the other stand-ins.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {

    companion object {
        private var default: FirebaseApp? = null

        /** Makes the default app; a new application context (e.g. a new test) replaces it. */
        @JvmStatic
        @Synchronized
        fun initializeApp(context: Context): FirebaseApp? {
            val appContext = context.applicationContext ?: context
            val current = default
            if (current != null && current.applicationContext === appContext) return current
            // Firebase never replaces its default app; this swaps it when the application context
            // changes.
            return FirebaseApp(appContext).also { default = it }
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseApp =
            default ?: throw IllegalStateException("Default FirebaseApp is not initialized in this process")
    }
}
