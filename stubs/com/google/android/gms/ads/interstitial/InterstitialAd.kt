// Stand-in for Google Mobile Ads (com.google.android.gms.ads.interstitial.InterstitialAd): an ad service can't run here; ads are made locally.
package com.google.android.gms.ads.interstitial

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds

class InterstitialAd private constructor() {
    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            // Ignores context and request, which the real SDK uses.
            MobileAds.serve(adUnitId, { callback.onAdLoaded(InterstitialAd()) }, { callback.onAdFailedToLoad(it) })
        }
    }
}
