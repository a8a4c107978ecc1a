// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdValue): an ad service can't run here; ads are made locally.
package com.google.android.gms.ads

class AdValue(val currencyCode: String, val valueMicros: Long)
