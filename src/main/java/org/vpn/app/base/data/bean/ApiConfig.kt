/*
 * Holds the API's config answer; every field has a default, so an answer lacking a field gets no
 * language or country, Intercom off, the country treated as valid and no upgrade or ad controls.
 */
package org.vpn.app.base.data.bean

import com.valtavo.logic.core.ads.bean.AdsShowTypes

/**
 * The API's config answer: language, Intercom support, the user's country and whether it is
 * served, the upgrade offer and the ad controls.
 */
class ApiConfig(
    val language: String? = null,
    val intercomEnabled: Boolean = false,
    val userCountry: String? = null,
    val countryValid: Boolean = true,
    val upgrade: ApiUpgradeInfo? = null,
    val ads: AdControl? = null
) {
    /**
     * The offered upgrade's version code, download url and optional message.
     */
    class ApiUpgradeInfo(val versionCode: Int, val url: String, val message: String?)

    /**
     * durations and adUnits are keyed by the AdsShowTypes code; adUnits' inner map by channel
     * ("high", "medium", "default").
     */
    class AdControl(
        val threshold: Long = 0,
        val durations: Map<String, Long>? = null,
        val connectedBanner: AdsShowTypes? = null,
        val disconnectedBanner: AdsShowTypes? = null,
        val adUnits: Map<String, Map<String, String>>? = null
    )
}
