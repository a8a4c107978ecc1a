/*
 * Hosts one banner ad and stays GONE until an ad is shown. fetchAd collects the type's unit ids,
 * returns early on a repeat of the same type and ids, and loads through AdsManager. On success it
 * reads the cached ad back and showAd places it in fl_banner_ad with paid-event reporting
 * attached. pauseAd, resumeAd and releaseAd pass the host's lifecycle on to the current AdView,
 * and releaseAd also cancels a pending load.
 */
package com.valtavo.logic.core.ads.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.client.vpn.app.R
import com.client.vpn.app.ads.AdRevenueReporter
import com.client.vpn.app.ads.AdsManager
import com.client.vpn.app.ads.model.AdDataNode
import com.google.android.gms.ads.AdView
import com.valtavo.logic.core.ads.bean.AdsFetchChannels
import com.valtavo.logic.core.ads.bean.AdsShowTypes
import com.valtavo.logic.core.utils.FileLog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The banner counterpart of NativeAdsView: same fetch, skip and release rules; shows the loaded
 * AdView in fl_banner_ad.
 */
class BannerAdsView : LinearLayout {
    constructor(context: Context) : super(context) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout(context)
    }

    private var lastAdsShowTypes: AdsShowTypes? = null
    private var lastAdIds: List<String?>? = null
    private var currentAd: AdView? = null
    private var fetchSubscription: Disposable? = null

    private fun inflateLayout(context: Context) {
        // Inflated with attach set to false and then added, so the layout's root becomes the only
        // child.
        val adsView = LayoutInflater.from(context).inflate(R.layout.ad_banner_layout, this, false)
        addView(adsView)
        visibility = View.GONE
    }

    fun releaseAd() {
        // Destroys the shown ad and also disposes a pending load, so a late result cannot show a
        // new ad afterwards.
        currentAd?.destroy()
        currentAd = null
        fetchSubscription?.dispose()
        fetchSubscription = null
    }

    fun pauseAd() {
        currentAd?.pause()
    }

    fun resumeAd() {
        currentAd?.resume()
    }

    fun fetchAd(adsShowTypes: AdsShowTypes, order: Int? = null, delay: Int? = null) {
        val units = AdsManager.getInstance().getAdUnitProvider().getAdUnits()
        // One id per channel in AdsFetchChannels order, nulls included, so the list also serves as
        // the key for spotting changes.
        val adIds = AdsFetchChannels.values().map { units.getAdId(adsShowTypes, it) }
        // When no channel has a usable id, nothing is loaded and the view keeps its current state.
        if (adIds.all { it.isNullOrEmpty() }) {
            return
        }
        // The same type and ids as the last fetch return early, so repeated calls do not reload.
        if (adIds == lastAdIds && adsShowTypes == lastAdsShowTypes) {
            return
        }
        // Recorded before the load starts, so a call with the same inputs returns early even when
        // that load fails.
        lastAdsShowTypes = adsShowTypes
        lastAdIds = adIds
        FileLog.log(TAG, "ad monitor [fetch]: [$TAG] adsShowTypes=$adsShowTypes")
        // Only one load runs at a time; a new fetch cancels the old one.
        fetchSubscription?.dispose()
        fetchSubscription = AdsManager.getInstance().loadAd(adsShowTypes)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Reads the ad back from the cache instead of using the emitted node; if
                // getLoadedAd has already expired it, nothing is shown.
                AdsManager.getInstance().getLoadedAd(adsShowTypes)?.let { showAd(it) }
            }) {
                FileLog.logError(TAG, "ad monitor [fetch]: [$TAG] [failed] adsShowTypes=$adsShowTypes", it)
            }
    }

    fun showAd(adDataNode: AdDataNode) {
        // Only AdView ads are shown here, and any other ad object is ignored.
        val ad = adDataNode.getAd() as? AdView ?: return
        FileLog.log(TAG, "ad monitor [show]: [$TAG] adsShowTypes=${adDataNode.getAdsShowTypes()} adId=${adDataNode.getAdId()}")
        visibility = View.VISIBLE
        // The previous ad is destroyed unless the same AdView is being shown again.
        if (currentAd !== ad) currentAd?.destroy()
        currentAd = ad
        // Start time for the elapsed value of each paid event.
        val startRecordTime = System.currentTimeMillis()
        ad.setOnPaidEventListener { AdRevenueReporter.recordPaidEvent(adDataNode, it, startRecordTime) }
        (ad.parent as? ViewGroup)?.removeView(ad)
        val container = findViewById<FrameLayout>(R.id.fl_banner_ad)
        // The container holds at most this one ad.
        container.removeAllViews()
        container.addView(ad)
    }

    private companion object {
        private const val TAG = "BannerAdsView"
    }
}
