/*
 * Holds one build's fixed settings. Flags and the key are private and exposed only through
 * getters. The gateway and config entries pair a host with a string of addresses, and AdsShowTypes
 * picks the ad shown for boost and extend.
 */
package com.valtavo.logic.core.api.model

import com.valtavo.logic.core.ads.bean.AdsShowTypes

/**
 * The build's fixed settings: the API hosts with their fallback addresses, the default line list,
 * the API key, the boost/extend ad types and the AdMob app id.
 */
class ApiInfo(
    private val apiMonitorEnabled: Boolean,
    val configHost: String,
    val configIps: String,
    val gatewayHost: String,
    val gatewayIps: String,
    val backupGatewayHost: String,
    val backupGatewayIps: String,
    val defaultLines: String,
    private val fcmEnabled: Boolean,
    private val apiKey: String,
    val boostAdType: AdsShowTypes,
    val extendAdType: AdsShowTypes,
    private val adMobAppId: String,
    val intercomDefault: Boolean
) {
    fun getApiKey(): String = apiKey

    fun isFcmEnabled(): Boolean = fcmEnabled

    fun isApiMonitorEnabled(): Boolean = apiMonitorEnabled

    fun getAdMobAppId(): String = adMobAppId
}
