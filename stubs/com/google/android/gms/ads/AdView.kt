// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdView, banners): an ad service can't run here; ads are made locally.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

/** A banner: shows its ad text once loaded; an impression (paid event) is counted when it is on screen and not paused. */
class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String = ""
    var adListener: AdListener? = null
    private var adSize: AdSize? = null
    private var pending: Runnable? = null
    private var paidListener: OnPaidEventListener? = null
    private var paused = false
    private var impressed = false

    fun setAdSize(size: AdSize) {
        adSize = size
    }

    fun loadAd(request: AdRequest) {
        val size = checkNotNull(adSize) { "The ad size must be set before loadAd is called." }
        // The request is ignored; only the unit id decides fill or failure.
        pending = MobileAds.serve(adUnitId, {
            pending = null
            removeAllViews()
            addView(TextView(context).apply {
                text = "Ad of $adUnitId"
                minHeight = (size.height * resources.displayMetrics.density).toInt()
            })
            impressed = false
            // Impression and paid event come once per loaded ad, with a fixed value, not from the
            // network's reports.
            recordImpression()
            adListener?.onAdLoaded()
        }, {
            pending = null
            adListener?.onAdFailedToLoad(it)
        })
    }

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        paidListener = listener
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
        recordImpression()
    }

    fun destroy() {
        pending?.let { MobileAds.cancel(it) }
        pending = null
        paidListener = null
        removeAllViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        recordImpression()
    }

    private fun recordImpression() {
        if (impressed || paused || childCount == 0 || !isAttachedToWindow) return
        impressed = true
        paidListener?.onPaidEvent(MobileAds.impressionValue())
    }
}
