// Stand-in for Google Mobile Ads (com.google.android.gms.ads.LoadAdError): an ad service can't run here; ads are made locally.
package com.google.android.gms.ads

class LoadAdError(val code: Int, val message: String)
