// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdSize): an ad service can't run here; ads are made locally.
package com.google.android.gms.ads

/** Width and height in dp. */
class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)
    }
}
