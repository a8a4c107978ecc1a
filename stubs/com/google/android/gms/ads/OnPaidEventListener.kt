// Stand-in for Google Mobile Ads (com.google.android.gms.ads.OnPaidEventListener): an ad service can't run here; ads are made locally.
package com.google.android.gms.ads

fun interface OnPaidEventListener {
    fun onPaidEvent(value: AdValue)
}
