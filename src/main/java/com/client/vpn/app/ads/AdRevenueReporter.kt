/*
 * Turns one paid event into a Props record with value, currency, stat type, unit id and time since
 * display, and uploads it once to both trackers.
 */
package com.client.vpn.app.ads

import com.client.vpn.app.ads.model.AdDataNode
import com.google.android.gms.ads.AdValue
import com.valtavo.logic.core.tracking.EventUploader
import com.valtavo.logic.core.tracking.Props

/**
 * Reports each paid event of a shown ad to both trackers.
 */
object AdRevenueReporter {
    const val EVENT_NAME = "ad_revenue"

    /** [startTime] is when the ad was shown; elapsed is measured from it in ms. */
    fun recordPaidEvent(node: AdDataNode, adValue: AdValue, startTime: Long) {
        // valueMicros counts millionths of the currency, so 1_250_000 becomes 1.25.
        val props = Props()
            .put("value", adValue.valueMicros / 1_000_000.0)
            .put("currency", adValue.currencyCode)
            .put("type", node.getAdsShowTypes().getStatNameForChannel(node.getChannel()))
            .put("ad_unit", node.getAdId())
            .put("elapsed", System.currentTimeMillis() - startTime)
        // The tracker flags are ORed together so that one call reaches both.
        EventUploader.upload(props, EventUploader.APPSFLYER or EventUploader.FIREBASE, EVENT_NAME)
    }
}
