/*
 * Shows one native ad inside a wrapper layout that stays hidden until an ad arrives. fetchAd looks
 * up ad ids for three channels for a show type and skips a request it has already made with the
 * same ids and type. Otherwise it subscribes to the shared ad manager's load, reads the loaded ad
 * node back, and hands it to showAd on the main thread. showAd fills a template view for a
 * NativeAd, or a hand-filled layout for a NativeCustomFormatAd. It keeps the ad in currentAd so
 * that replacing or releasing it destroys the earlier one, and releaseAd ends both the shown ad
 * and any pending load.
 */
package com.valtavo.logic.core.ads.widgets

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.valtavo.logic.core.ads.bean.AdsFetchChannels
import com.valtavo.logic.core.ads.bean.AdsShowTypes

import com.client.vpn.app.R
import com.client.vpn.app.ads.AdRevenueReporter
import com.client.vpn.app.ads.AdsManager
import com.client.vpn.app.ads.model.AdDataNode
import com.valtavo.logic.core.utils.FileLog
import com.valtavo.logic.core.utils.LogUtil

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class NativeAdsView : LinearLayout {
    constructor(context: Context) : super(context) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflateLayout(context)
    }

    /**
     * The last request parameters are saved so that a repeated request
     * with the same parameters is skipped.
     */
    private var lastAdsShowTypes: AdsShowTypes? = null
    /**
     * These are the channel ids from the last accepted request, and fetchAd compares them with
     * lastAdsShowTypes as one key. They are set only when fetchAd passes both early returns, so a
     * request that finds no ids leaves the earlier key in place.
     */
    private var highChannelAdId: String? = null
    private var mediumChannelAdId: String? = null
    private var defaultChannelAdId: String? = null

    /**
     * Typed as Any because it holds either a NativeAd or a NativeCustomFormatAd, and destroyAd
     * branches on the runtime type.
     */
    private var currentAd: Any? = null

    /**
     * Each constructor calls this, so every instance has the inflated wrapper as its single child.
     * The view starts GONE and only showAd makes it VISIBLE, so an empty slot takes no space.
     */
    private fun inflateLayout(context: Context) {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent, so the root's XML layout params are dropped and the
        // match-parent width and wrap-content height set below replace them.
        val adsView = inflater.inflate(R.layout.ad_native_layout, null)
        adsView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        addView(adsView)
        visibility = View.GONE
    }

    /**
     * Holds the pending load from fetchAd, which is disposed before a new load starts and in
     * releaseAd.
     */
    private var fetchSubscription: Disposable? = null

    /**
     * Cancelling the subscription means a load that finishes later can no longer call showAd on
     * this view.
     */
    fun releaseAd() {
        destroyAd(this.currentAd)
        this.fetchSubscription?.dispose()
        this.fetchSubscription = null
    }

    /**
     * Any other type, null included, matches no branch, so this does nothing when no ad has been
     * shown.
     */
    private fun destroyAd(ad: Any?) {
        when (ad) {
            is NativeAd -> ad.destroy()
            is NativeCustomFormatAd -> ad.destroy()
        }
    }

    /**
     * Example: the provider returns "a", null and "c" for high, medium and default. The fields
     * take those values and a load starts. A second call with the same show type and the same
     * three ids stops at the second check, with no log and no reload.
     */
    fun fetchAd(adsShowTypes: AdsShowTypes, order: Int? = null, delay: Int? = null) {
        val adUnitProvider = AdsManager.getInstance().getAdUnitProvider()
        val highAgentLoadAdId =
            adUnitProvider.getAdUnits()?.getAdId(adsShowTypes, AdsFetchChannels.FETCH_CHANNEL_HIGH)
        val mediumAgentLoadAdId =
            adUnitProvider.getAdUnits()?.getAdId(adsShowTypes, AdsFetchChannels.FETCH_CHANNEL_MEDIUM)
        val defaultAgentLoadAdId =
            adUnitProvider.getAdUnits()?.getAdId(adsShowTypes, AdsFetchChannels.FETCH_CHANNEL_DEFAULT)
        // If getAdUnits gives null, or all three ids are null or empty, nothing is requested and
        // the saved key stays unchanged.
        if (highAgentLoadAdId.isNullOrEmpty()
            && mediumAgentLoadAdId.isNullOrEmpty()
            && defaultAgentLoadAdId.isNullOrEmpty()
        ) {
            return
        }
        if (highChannelAdId == highAgentLoadAdId && mediumChannelAdId == mediumAgentLoadAdId &&
            defaultChannelAdId == defaultAgentLoadAdId && lastAdsShowTypes == adsShowTypes
        ) {
            return
        }
        lastAdsShowTypes = adsShowTypes
        highChannelAdId = highAgentLoadAdId
        mediumChannelAdId = mediumAgentLoadAdId
        defaultChannelAdId = defaultAgentLoadAdId
        FileLog.log(TAG, "ad monitor [fetch]: [$TAG] adsShowTypes=$adsShowTypes")
        LogUtil.logger.info("ad monitor [fetch]: [$TAG] adsShowTypes=$adsShowTypes")
        // A load still pending for the earlier request is cancelled, so its late result can't
        // cover this one.
        fetchSubscription?.dispose()
        // loadAd only signals completion, and the success branch reads the ad back from the
        // manager by show type. Both callbacks are observed on the main thread because showAd
        // changes views.
        fetchSubscription = AdsManager.getInstance().loadAd(adsShowTypes)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                FileLog.log(TAG, "ad monitor [fetch]: [$TAG] [success] adsShowTypes=$adsShowTypes")
                LogUtil.logger.info("ad monitor [fetch]: [$TAG] [success] adsShowTypes=$adsShowTypes")
                val ad = AdsManager.getInstance().getLoadedAd(adsShowTypes)
                // A success with no stored ad for this show type leaves the view as it was.
                if (ad != null) {
                    showAd(ad)
                }
            }) {
                // A failed load is only logged, and the view keeps its earlier ad or stays hidden.
                FileLog.logError(TAG, "ad monitor [fetch]: [$TAG] [failed] adsShowTypes=$adsShowTypes", it)
                LogUtil.logger.info("ad monitor [fetch]: [$TAG] [failed] adsShowTypes=$adsShowTypes", it)
            }
    }

    /**
     * Callers may also pass an already loaded node here directly. The type label is used only in
     * the log lines.
     */
    fun showAd(adDataNode: AdDataNode) {
        val nativeAdType = when (adDataNode.getAd()) {
            is NativeAd -> {
                "NativeAd"
            }
            is NativeCustomFormatAd -> {
                "NativeCustomFormatAd"
            }
            else -> {
                "unknown"
            }
        }
        FileLog.log(
            TAG,
            "ad monitor [show]: [$TAG] [showAd] adsShowTypes=${adDataNode.getAdsShowTypes()} adId=${adDataNode.getAdId()} nativeAdType=$nativeAdType"
        )
        LogUtil.logger.info(
            "ad monitor [show]: [$TAG] [showAd] adsShowTypes=${adDataNode.getAdsShowTypes()} adId=${adDataNode.getAdId()} nativeAdType=$nativeAdType"
        )
        // The view becomes visible before the ad type is checked, so a node holding neither type
        // shows the wrapper with its earlier content.
        visibility = View.VISIBLE

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Kept so releaseAd can destroy whichever ad type was last shown. The ad it replaces is
        // destroyed here.
        if (currentAd !== adDataNode.getAd()) destroyAd(currentAd)
        currentAd = adDataNode.getAd()
        if (adDataNode.getAd() is NativeAd) {
            val ad = adDataNode.getAd() as NativeAd
            // The time is taken once, when the ad is shown, and passed along with each paid event
            // this ad reports.
            val startRecordTime = System.currentTimeMillis()
            ad.setOnPaidEventListener {
                AdRevenueReporter.recordPaidEvent(
                    adDataNode,
                    it,
                    startRecordTime
                )
            }

            val container = findViewById<FrameLayout>(R.id.fl_native_ad)
            val adsView =
                inflater.inflate(R.layout.ad_native_medium_template_view, null) as LinearLayout
            // Clearing the container first makes each show replace the earlier ad view instead of
            // stacking on it.
            container.removeAllViews()
            container.addView(adsView)

            val template = adsView.findViewById<TemplateView>(R.id.native_ad_template_view)
            val styles = NativeTemplateStyle.Builder()
                .withMainBackgroundColor(ColorDrawable(16777215))
                .build()
            // The template binds the ad's assets itself, and only the main background is styled
            // here.
            template.setStyles(styles)
            template.setNativeAd(ad)

        } else if (adDataNode.getAd() is NativeCustomFormatAd) {
            val ad = adDataNode.getAd() as NativeCustomFormatAd
            val container = findViewById<FrameLayout>(R.id.fl_native_ad)
            val adView =
                inflater.inflate(R.layout.ad_native_custom_format_ads, null)
            // The layout is freshly inflated on each show, so populateCustomAdView adds its media
            // into an empty placeholder. It is filled before it is attached.
            populateCustomAdView(ad, adView)
            container.removeAllViews()
            container.addView(adView)
        }
    }

    /**
     * Logs the end of playback and then defers to the base behaviour. Each custom ad's video
     * controller gets a new instance.
     */
    private class VideoPlaybackCallback : VideoController.VideoLifecycleCallbacks() {
        override fun onVideoEnd() {
            FileLog.log(TAG, "Video status: Video playback has ended.")
            LogUtil.logger.info("Video status: Video playback has ended.")
            super.onVideoEnd()
        }
    }

    private fun populateCustomAdView(
        customTemplateAd: NativeCustomFormatAd, adView: View
    ) {
        val headlineView = adView.findViewById<TextView>(R.id.headline_text_view)
        val captionView = adView.findViewById<TextView>(R.id.caption_text_view)
        // Assets are looked up by string name, so a name missing from the ad gives null text here.
        headlineView.text = customTemplateAd.getText("Headline")
        captionView.text = customTemplateAd.getText("Caption")
        val mediaPlaceholder = adView.findViewById<FrameLayout>(R.id.media_placeholder)
        val video = customTemplateAd.getVideoController()

        // Assets do not exist for all ads. So this media placeholder is populated depending on whether an
        // ad contains a video asset or an image.
        video.setVideoLifecycleCallbacks(VideoPlaybackCallback())
        if (video.hasVideoContent()) {
            mediaPlaceholder.addView(customTemplateAd.getVideoMediaView())
        } else {
            // Since the element doesn't contain a video, get the image asset from the ad and add an ImageView
            // to the media placeholder defined in the layout.
            val mainImage = ImageView(context)
            mainImage.adjustViewBounds = true
            // A missing MainImage gives a null drawable, so the ImageView is still added but shows
            // nothing.
            val image = customTemplateAd.getImage("MainImage")
            mainImage.setImageDrawable(image?.drawable)
            // The image view is built here, not by the ad, so its clicks are passed to the ad with
            // the same asset name.
            mainImage.setOnClickListener { customTemplateAd.performClick("MainImage") }
            mediaPlaceholder.addView(mainImage)
            FileLog.log(TAG, "Video status: Ad does not contain a video asset.")
            LogUtil.logger.info("Video status: Ad does not contain a video asset.")
        }
    }

    private companion object {
        private const val TAG = "NativeAdsView"
    }

    fun pauseAd() {
    }

    fun resumeAd() {
    }

}
