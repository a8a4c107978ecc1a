/*
 * Home-screen ad strip that inflates a layout holding a banner ad view and a native ad view. It
 * shows at most one of them. The choice comes from the AdConfig banner type for the current VPN
 * connection state. It refreshes once when built, then again on EventBus VPN status changes and
 * ad-control config changes. Callers forward resume and pause to both ad views, and must call
 * release to free the ads and end the EventBus subscription that initView starts.
 */
package com.valtavo.logic.core.pages.home.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.valtavo.logic.core.ads.bean.AdsShowTypes
import com.valtavo.logic.core.ads.widgets.BannerAdsView
import com.valtavo.logic.core.ads.widgets.NativeAdsView
import com.valtavo.logic.core.proxy.VPNStatus
import org.greenrobot.eventbus.ThreadMode
import org.vpn.app.base.R
import com.valtavo.logic.core.ads.AdConfig
import com.valtavo.logic.core.event.EventType
import com.valtavo.logic.core.event.BusEvent
import com.valtavo.logic.core.event.VpnStatusChangedEvent
import vpnbase.proxy.control.VpnManager
import com.valtavo.logic.core.utils.FileLog
import com.valtavo.logic.core.utils.LogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

public class HomeBannerView : LinearLayout, View.OnClickListener {
    /**
     * Set once in initView. Every later access uses safe calls.
     */
    private var adsViews: ChildViews? = null

    public constructor(context: Context) : super(context) {
        this.initView(context)
    }

    public constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.initView(context)
    }

    public constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.initView(context)
    }

    public fun initView(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with a null parent leaves the root without layout params, so they are set
        // explicitly before addView.
        val rootView = inflater.inflate(R.layout.layout_home_banner, null)
        val bannerAdsView: BannerAdsView = rootView.findViewById(R.id.banner_ads_view)
        val nativeAdsView: NativeAdsView = rootView.findViewById(R.id.native_ads_view)
        this.adsViews = ChildViews(bannerAdsView, nativeAdsView)
        rootView.setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        this.addView(rootView)
        // Paired with the unregister in release(), which should be called when the view is
        // discarded.
        EventBus.getDefault().register(this)
        // Applies the current ad choice at once, without waiting for a bus event.
        this.refreshAds()
    }

    public fun release() {
        adsViews?.bannerAdsView?.releaseAd()
        adsViews?.nativeAdsView?.releaseAd()
        EventBus.getDefault().unregister(this)
    }

    public fun resumeAds() {
        adsViews?.bannerAdsView?.resumeAd()
        adsViews?.nativeAdsView?.resumeAd()
    }

    public fun pauseAds() {
        adsViews?.bannerAdsView?.pauseAd()
        adsViews?.nativeAdsView?.pauseAd()
    }

    public override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    /**
     * Delivered on the main thread, so the visibility changes in refreshAds are made there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(event: BusEvent) {
        if (event.type != EventType.ON_VPN_STATUS_CHANGED) {
            if (event.type == EventType.ON_FIREBASE_CONFIG_AD_CONTROL_CHANGED) {
                this.refreshAds()
            }
        } else {
            // Assumes every ON_VPN_STATUS_CHANGED event is a VpnStatusChangedEvent. Any other
            // class throws ClassCastException.
            val statusEvent = event as VpnStatusChangedEvent
            // && binds tighter than ||. A refresh happens on a real change into CONNECTED, or on
            // any event whose new status is STOPPED, even STOPPED to STOPPED.
            if (statusEvent.oldStatus != statusEvent.newStatus && statusEvent.newStatus == VPNStatus.CONNECTED || statusEvent.newStatus == VPNStatus.STOPPED) {
                this.refreshAds()
            }
        }
    }

    public fun refreshAds() {
        val adsShowType: AdsShowTypes?
        if (VpnManager.instance().connectionState().status() == VPNStatus.CONNECTED) {
            adsShowType = AdConfig.getInstance().connectedBannerType
        } else {
            adsShowType = AdConfig.getInstance().disconnectedBannerType
        }
        val s = "HomeBannerView refreshHomeBannerAd: adsShowTypes=" + adsShowType
        FileLog.log("HomeBannerView", s)
        LogUtil.logger.info(s)
        // No configured type hides both ad views and fetches nothing.
        if (adsShowType == null) {
            adsViews?.bannerAdsView?.setVisibility(View.GONE)
            adsViews?.nativeAdsView?.setVisibility(View.GONE)
        } else if (adsShowType != AdsShowTypes.MAIN_DOWN && adsShowType != AdsShowTypes.MAIN_DOWN_LINKED) {
            if (adsShowType == AdsShowTypes.MAIN_DOWN_NATIVE || adsShowType == AdsShowTypes.MAIN_DOWN_NATIVE_LINKED) {
                adsViews?.bannerAdsView?.setVisibility(View.GONE)
                adsViews?.nativeAdsView?.setVisibility(View.VISIBLE)
                adsViews?.nativeAdsView?.fetchAd(adsShowType, null, null)
            }
        } else {
            adsViews?.bannerAdsView?.setVisibility(View.VISIBLE)
            adsViews?.nativeAdsView?.setVisibility(View.GONE)
            adsViews?.bannerAdsView?.fetchAd(adsShowType, null, null)
        }
    }

    /**
     * Holds the two ad views found in the inflated layout, so refreshAds, pauseAds, resumeAds and
     * release can reach them.
     */
    public data class ChildViews(public val bannerAdsView: BannerAdsView,
            public val nativeAdsView: NativeAdsView)
}
