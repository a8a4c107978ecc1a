// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds): an ad service can't run here; ads are made locally.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

object MobileAds {
    /** What the stand-in pays for one impression: 1000 micros = 0.001 USD. */
    private const val IMPRESSION_VALUE_MICROS = 1000L

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @Volatile
    private var initialized = false

    @JvmStatic
    fun initialize(context: Context) {
        initialized = true
        Log.i("MobileAds", "initialized for ${context.packageName}")
    }

    /**
     * Answers one ad request on the main thread, like the service would: an empty unit id fails
     * as an invalid request, any other unit id is filled. Returns the pending answer for [cancel].
     */
    internal fun serve(adUnitId: String, onLoaded: () -> Unit, onFailed: (LoadAdError) -> Unit): Runnable {
        if (!initialized) Log.i("MobileAds", "request before initialize: initializing on first request")
        // A request made before initialize still gets an answer.
        initialized = true
        val answer = Runnable {
            if (adUnitId.isEmpty()) {
                onFailed(LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id: empty"))
            } else {
                onLoaded()
            }
        }
        mainHandler.post(answer)
        return answer
    }

    internal fun cancel(answer: Runnable) = mainHandler.removeCallbacks(answer)

    internal fun impressionValue() = AdValue("USD", IMPRESSION_VALUE_MICROS)
}
