// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest): an ad service can't run here; ads are made locally.
package com.google.android.gms.ads

class AdRequest private constructor() {
    companion object {
        const val ERROR_CODE_INVALID_REQUEST = 1
    }

    class Builder {
        fun build() = AdRequest()
    }
}
