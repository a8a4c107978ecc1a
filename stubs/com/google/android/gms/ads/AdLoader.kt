// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdLoader): an ad service can't run here; ads are made locally.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeCustomFormatAd

/**
 * Loads one native ad. As with the service, custom formats are served for Ad Manager unit ids
 * (starting with "/"), and otherwise when no plain native ad was asked for.
 */
class AdLoader private constructor(private val builder: Builder) {

    /**
     * The request is ignored; the unit id alone decides the answer.
     */
    fun loadAd(request: AdRequest) {
        MobileAds.serve(builder.adUnitId, { deliver() }, { builder.adListener?.onAdFailedToLoad(it) })
    }

    private fun deliver() {
        val id = builder.adUnitId
        val custom = builder.customListener
        if (custom != null && (id.startsWith("/") || builder.nativeListener == null)) {
            custom.onCustomFormatAdLoaded(NativeCustomFormatAd(builder.context, builder.customFormatId, id))
        } else {
            builder.nativeListener?.onNativeAdLoaded(NativeAd("Ad of $id", "Served by the local ad stand-in"))
        }
        builder.adListener?.onAdLoaded()
    }

    class Builder(internal val context: Context, internal val adUnitId: String) {
        internal var nativeListener: NativeAd.OnNativeAdLoadedListener? = null
        internal var customListener: NativeCustomFormatAd.OnCustomFormatAdLoadedListener? = null
        internal var customFormatId = ""
        internal var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { nativeListener = listener }

        fun forCustomFormatAd(formatId: String, listener: NativeCustomFormatAd.OnCustomFormatAdLoadedListener) = apply {
            customFormatId = formatId
            customListener = listener
        }

        fun withAdListener(listener: AdListener) = apply { adListener = listener }

        fun build() = AdLoader(this)
    }
}
