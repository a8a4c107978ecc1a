// Stand-in for the AppsFlyer SDK (com.appsflyer): needs AppsFlyer's servers; reports organic installs and logs events to android.util.Log.
package com.appsflyer

import android.content.Context
import android.util.Log

class AppsFlyerLib private constructor() {

    private var devKey: String? = null
    private var listener: AppsFlyerConversionListener? = null
    private var waitForCustomerUserId = false

    /**
     * Only stored and printed by init here; the real SDK holds back start until a customer user id
     * is set.
     */
    fun waitForCustomerUserId(wait: Boolean) {
        waitForCustomerUserId = wait
    }

    fun init(devKey: String, listener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        this.devKey = devKey
        this.listener = listener
        Log.i(TAG, "init devKey=$devKey waitForCustomerUserId=$waitForCustomerUserId")
        return this
    }

    /**
     * With no attribution server every install is organic; is_first_launch is true only on the
     * first start ever on this device (kept in the app's prefs).
     */
    fun start(context: Context) {
        val prefs = context.getSharedPreferences("appsflyer", 0)
        val firstLaunch: Boolean
        synchronized(this) {
            firstLaunch = !prefs.getBoolean("launched", false)
            if (firstLaunch) {
                prefs.edit().putBoolean("launched", true).commit()
            }
        }
        Log.i(TAG, "start firstLaunch=$firstLaunch")
        val data = mutableMapOf<String, Any>("af_status" to "Organic", "is_first_launch" to firstLaunch)
        listener?.onConversionDataSuccess(data)
    }

    /**
     * Only writes to logcat, where the real SDK sends the event.
     */
    fun logEvent(context: Context, name: String, values: Map<String, Any?>?) {
        Log.i(TAG, "logEvent $name ${values ?: emptyMap<String, Any?>()}")
    }

    companion object {
        private const val TAG = "AppsFlyerLib"
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
