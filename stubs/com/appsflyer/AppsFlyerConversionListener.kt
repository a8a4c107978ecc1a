// Stand-in for the AppsFlyer SDK (com.appsflyer): needs AppsFlyer's servers; the listener for install attribution.
package com.appsflyer

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(map: MutableMap<String, Any>?)
    fun onConversionDataFail(error: String?)
    fun onAppOpenAttribution(map: MutableMap<String, String>?)
    fun onAttributionFailure(error: String?)
}
