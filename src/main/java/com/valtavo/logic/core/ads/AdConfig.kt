/*
 * Holds the ads section of AppConfig and answers the ad code's questions from it. preload loads
 * the config once, and apply replaces the stored control, compares the fields read here with the
 * old ones and posts a bus event only when one of them changed. Until a config arrives, every
 * getter returns null or 0.
 */
package com.valtavo.logic.core.ads

import com.google.android.gms.ads.MobileAds
import com.valtavo.logic.core.ads.bean.AdsFetchChannels
import com.valtavo.logic.core.ads.bean.AdsShowTypes
import com.valtavo.logic.core.application.LetsBaseApplication
import com.valtavo.logic.core.config.AppConfig
import com.valtavo.logic.core.event.BusEvent
import com.valtavo.logic.core.event.EventType
import com.valtavo.logic.core.utils.LogUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import org.greenrobot.eventbus.EventBus
import org.vpn.app.base.data.bean.ApiConfig

/**
 * The ad controls of the API's config (ApiConfig.ads): connect threshold, cache durations, home
 * banner types and unit ids per channel. Posts ON_FIREBASE_CONFIG_AD_CONTROL_CHANGED when they change.
 */
class AdConfig private constructor() {

    /**
     * Volatile because apply can run on a different thread from the readers. The control is always
     * replaced whole and never changed in place.
     */
    @Volatile
    private var control: ApiConfig.AdControl? = null

    val connectedBannerType: AdsShowTypes?
        get() = control?.connectedBanner

    val disconnectedBannerType: AdsShowTypes?
        get() = control?.disconnectedBanner

    fun preload() {
        AppConfig.getInstance().load().subscribe({ apply(it.ads) }) {
            LogUtil.logger.info("AdConfig preload failed", it)
        }
    }

    /**
     * MobileAds.initialize runs on the main thread when subscribed, and true is emitted as soon as
     * the call returns.
     */
    fun initMobileAds(): Observable<Boolean> = Observable.fromCallable {
        MobileAds.initialize(LetsBaseApplication.getAppContext())
        true
    }.subscribeOn(AndroidSchedulers.mainThread())

    /** Seconds of remaining time below which a connect ad is due; 0 without config. */
    fun threshold(): Long = control?.threshold ?: 0

    /** Cache duration in seconds for [type], or null when the config has none. */
    fun durationFor(type: AdsShowTypes): Long? = control?.durations?.get(type.code.toString())

    fun adUnit(type: AdsShowTypes, channel: AdsFetchChannels): String? {
        // Covers every channel, mapping each one to its key in the per-type unit map.
        val key = when (channel) {
            AdsFetchChannels.FETCH_CHANNEL_HIGH -> "high"
            AdsFetchChannels.FETCH_CHANNEL_MEDIUM -> "medium"
            AdsFetchChannels.FETCH_CHANNEL_DEFAULT -> "default"
        }
        // Looked up as adUnits[type code][channel key]; a missing level at any point gives null.
        return control?.adUnits?.get(type.code.toString())?.get(key)
    }

    private fun apply(ads: ApiConfig.AdControl?) {
        // Compares only the five fields read here, so other changes post nothing. A first config
        // after null counts as changed, and null followed by null does not.
        val changed = values(ads) != values(control)
        control = ads
        LogUtil.logger.info("AdConfig applied, changed=$changed")
        if (changed) {
            EventBus.getDefault().post(BusEvent(EventType.ON_FIREBASE_CONFIG_AD_CONTROL_CHANGED))
        }
    }

    /**
     * List equality compares the elements with equals, so the maps are compared by their contents.
     */
    private fun values(c: ApiConfig.AdControl?) =
        listOf(c?.threshold, c?.durations, c?.connectedBanner, c?.disconnectedBanner, c?.adUnits)

    companion object {
        private val INSTANCE = AdConfig()

        @JvmStatic
        fun getInstance(): AdConfig = INSTANCE
    }
}
