// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdListener): an ad service can't run here; ads are made locally.
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(error: LoadAdError) {}
}
