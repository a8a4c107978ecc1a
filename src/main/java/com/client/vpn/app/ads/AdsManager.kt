/*
 * Loads ads through the Mobile Ads SDK and keeps the latest one per show type. loadAd builds one
 * load for each fetch channel that has a unit id, in AdsFetchChannels order, and chains them so
 * that each one starts only when the one before it fails. The first success is stored in loaded,
 * and getLoadedAd hands it out until it is older than the type's cacheDuration. Each load runs on
 * the main thread and ends through deliver or fail.
 */
package com.client.vpn.app.ads

import android.os.SystemClock
import com.client.vpn.app.ads.model.AdDataNode
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.valtavo.logic.core.ads.ADException
import com.valtavo.logic.core.ads.AdConfig
import com.valtavo.logic.core.ads.bean.AdsFetchChannels
import com.valtavo.logic.core.ads.bean.AdsShowTypes
import com.valtavo.logic.core.ads.bean.AdsShowWay
import com.valtavo.logic.core.application.LetsBaseApplication
import com.valtavo.logic.core.utils.FileLog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import java.util.concurrent.ConcurrentHashMap

/**
 * Loads ads through the Mobile Ads SDK: per type it tries the high, medium and default channel's
 * unit in turn, and keeps the first loaded ad for the type's cacheDuration.
 */
class AdsManager private constructor() {

    /** Unit ids per fetch channel: AdConfig's, with the type's own unit id for the default channel. */
    class AdUnits {
        /**
         * AdConfig's unit comes first; only the default channel falls back to the type's own unit,
         * so high and medium give null without config.
         */
        fun getAdId(type: AdsShowTypes, channel: AdsFetchChannels): String? =
            AdConfig.getInstance().adUnit(type, channel)
                ?: if (channel == AdsFetchChannels.FETCH_CHANNEL_DEFAULT) type.adUnitId else null
    }

    class AdUnitProvider {
        private val adUnits = AdUnits()

        fun getAdUnits(): AdUnits = adUnits
    }

    private val adUnitProvider = AdUnitProvider()
    private val loaded = ConcurrentHashMap<AdsShowTypes, AdDataNode>()

    fun getAdUnitProvider(): AdUnitProvider = adUnitProvider

    /** Emits the first ad any channel loads, or the last channel's error. */
    fun loadAd(type: AdsShowTypes): Observable<AdDataNode> {
        val units = adUnitProvider.getAdUnits()
        // Channels without a unit id are skipped, so without config only the default channel
        // loads.
        val loads = AdsFetchChannels.values().mapNotNull { channel ->
            units.getAdId(type, channel)?.let { load(type, channel, it) }
        }
        if (loads.isEmpty()) {
            return Observable.error(ADException("INNER_ERROR_NO_AD_UNIT", "no ad unit for $type"))
        }
        // With loads a, b and c this gives a, then b if a fails, then c if b fails. Only c's error
        // reaches the subscriber, and b's request is only made after a has failed.
        return loads.reduce { first, next -> first.onErrorResumeNext { next } }
            .doOnNext { loaded[type] = it }
    }

    /** The type's loaded ad while it is younger than the type's cacheDuration (seconds). */
    fun getLoadedAd(type: AdsShowTypes): AdDataNode? {
        val node = loaded[type] ?: return null
        // Both ends use elapsedRealtime, so wall-clock changes do not matter; for example, a
        // cacheDuration of 3600 allows 3,600,000 ms.
        if (SystemClock.elapsedRealtime() - node.getLoadTime() < type.cacheDuration * 1000) {
            return node
        }
        // The two-argument remove drops only this node, so a fresher ad stored in the meantime
        // survives.
        loaded.remove(type, node)
        return null
    }

    private fun load(type: AdsShowTypes, channel: AdsFetchChannels, adId: String): Observable<AdDataNode> {
        // The SDK callbacks feed the emitter, and no request is made until something subscribes.
        return Observable.create<AdDataNode> { emitter ->
            FileLog.log(TAG, "load $type channel=$channel adId=$adId")
            val context = LetsBaseApplication.getAppContext()
            val request = AdRequest.Builder().build()
            when (type.showWay) {
                AdsShowWay.BANNER_STYLE_AD -> {
                    val view = AdView(context)
                    view.setAdSize(AdSize.BANNER)
                    view.adUnitId = adId
                    view.adListener = object : AdListener() {
                        // A banner emits the AdView itself once it has loaded.
                        override fun onAdLoaded() = deliver(emitter, view, type, channel, adId)

                        override fun onAdFailedToLoad(error: LoadAdError) = fail(emitter, error)
                    }
                    view.loadAd(request)
                }
                // Native requests accept both a standard native ad and the custom format, and
                // whichever one arrives is delivered.
                AdsShowWay.NATIVE_STYLE_AD -> AdLoader.Builder(context, adId)
                    .forNativeAd { deliver(emitter, it, type, channel, adId) }
                    .forCustomFormatAd(CUSTOM_FORMAT_ID) { deliver(emitter, it, type, channel, adId) }
                    .withAdListener(object : AdListener() {
                        override fun onAdFailedToLoad(error: LoadAdError) = fail(emitter, error)
                    })
                    .build()
                    .loadAd(request)
                AdsShowWay.INTERSTITIAL_STYLE_AD -> InterstitialAd.load(context, adId, request,
                    object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(ad: InterstitialAd) = deliver(emitter, ad, type, channel, adId)

                        override fun onAdFailedToLoad(error: LoadAdError) = fail(emitter, error)
                    })
                else -> emitter.onError(ADException("INNER_ERROR_UNSUPPORTED", "${type.showWay} is not loaded here"))
            }
        }.subscribeOn(AndroidSchedulers.mainThread())
    }

    private fun deliver(
        emitter: ObservableEmitter<AdDataNode>, ad: Any, type: AdsShowTypes, channel: AdsFetchChannels, adId: String
    ) {
        // A load nobody waits for any more is dropped with its ad.
        if (emitter.isDisposed) {
            // Only ad classes with a destroy call are released; an interstitial is simply dropped.
            when (ad) {
                is NativeAd -> ad.destroy()
                is NativeCustomFormatAd -> ad.destroy()
                is AdView -> ad.destroy()
            }
            return
        }
        // AdDataNode's loadTime defaults to now, which starts the cache clock.
        emitter.onNext(AdDataNode(ad, type, adId, channel))
        // Completes after one item so the chain and its subscribers finish.
        emitter.onComplete()
    }

    private fun fail(emitter: ObservableEmitter<AdDataNode>, error: LoadAdError) {
        FileLog.log(TAG, "load failed: ${error.code} ${error.message}")
        // tryOnError does not raise an undeliverable error when the subscriber has already gone.
        emitter.tryOnError(ADException(errorName(error.code), error.message))
    }

    /**
     * Known codes get readable names, and any other code becomes ERROR_CODE_ plus the number, for
     * example ERROR_CODE_8.
     */
    private fun errorName(code: Int) = when (code) {
        0 -> "ERROR_CODE_INTERNAL_ERROR"
        1 -> "ERROR_CODE_INVALID_REQUEST"
        2 -> "ERROR_CODE_NETWORK_ERROR"
        3 -> "ERROR_CODE_NO_FILL"
        9 -> "ERROR_CODE_MEDIATION_NO_FILL"
        else -> "ERROR_CODE_$code"
    }

    companion object {
        private const val TAG = "AdsManager"

        /** The custom native format the home native ads are also asked in. */
        const val CUSTOM_FORMAT_ID = "home_native"

        private val INSTANCE = AdsManager()

        @JvmStatic
        fun getInstance(): AdsManager = INSTANCE
    }
}
