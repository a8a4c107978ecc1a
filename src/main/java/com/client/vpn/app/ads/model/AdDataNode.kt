/*
 * Immutable record of one loaded ad. AdsManager compares its loadTime with elapsedRealtime to
 * expire it, and AdRevenueReporter reads its type, channel and unit id.
 */
package com.client.vpn.app.ads.model

import android.os.SystemClock
import com.valtavo.logic.core.ads.bean.AdsFetchChannels
import com.valtavo.logic.core.ads.bean.AdsShowTypes

/**
 * One loaded ad: the ad object, the type it was loaded for, the unit id and channel that served it
 * and when it was loaded (elapsedRealtime ms).
 */
class AdDataNode(
    private val ad: Any,
    private val adsShowTypes: AdsShowTypes,
    private val adId: String,
    private val channel: AdsFetchChannels,
    private val loadTime: Long = SystemClock.elapsedRealtime()
) {
    /**
     * The ad is untyped, so callers cast it to the class they expect, for example AdView for
     * banners.
     */
    fun getAd(): Any = ad

    fun getAdsShowTypes(): AdsShowTypes = adsShowTypes

    fun getAdId(): String = adId

    fun getChannel(): AdsFetchChannels = channel

    fun getLoadTime(): Long = loadTime
}
