// Stand-in for Google Mobile Ads (com.google.android.gms.ads.nativead.NativeAd): an ad service can't run here; ads are made locally.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnPaidEventListener

/**
 * Built directly here; in the SDK the class is abstract and only AdLoader makes it.
 */
class NativeAd(val headline: String?, val body: String?) {
    private var paidListener: OnPaidEventListener? = null
    private var impressed = false
    private var destroyed = false

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        paidListener = listener
    }

    /** Counted once, when a view shows the ad; reports the impression's value as a paid event. */
    internal fun recordImpression() {
        if (impressed || destroyed) return
        impressed = true
        paidListener?.onPaidEvent(MobileAds.impressionValue())
    }

    fun destroy() {
        destroyed = true
        paidListener = null
    }

    class Image(val drawable: Drawable?)

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }
}
