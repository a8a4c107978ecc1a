/*
 * Exercises the ad layer against stub API servers: the config it loads, AdsManager's loading and
 * cache expiry, NativeAdsView and HomeBannerView. Before each test it waits for the app's own
 * start, then reloads the config until the main server's answer is in effect. The class saves the
 * vpn.api.url property before starting its servers and afterwards restores it, or clears it if it
 * was unset.
 */
package com.valtavo.logic.core.ads

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.client.vpn.app.R
import com.client.vpn.app.ads.AdsManager
import com.client.vpn.app.ads.model.AdDataNode
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.valtavo.logic.core.ads.bean.AdsFetchChannels
import com.valtavo.logic.core.ads.bean.AdsShowTypes
import com.valtavo.logic.core.ads.widgets.NativeAdsView
import com.valtavo.logic.core.pages.home.widgets.HomeBannerView
import com.valtavo.logic.core.proxy.VPNActionStyle
import com.valtavo.logic.core.utils.FileLog
import java.util.concurrent.TimeUnit
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import vpnbase.proxy.control.VpnManager
import vpnstub.server.ApiServer
import org.junit.After
import testutil.TestApi

@RunWith(RobolectricTestRunner::class)
class AdsJobsTest {
    /** A fresh EventBus for the next test (see TestApi.resetBus). */
    @After
    fun freshBus() = TestApi.resetBus()

    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun loadAdConfig() {
        // the app's start prepares the VPN manager on an io thread: let it finish first
        waitFor("app init") { com.valtavo.logic.core.application.LetsBaseApplication.INSTANCE.isInitSuccess() }
        // A threshold of 600 is the sign that the main server's config is the one in effect.
        preloadUntil(server) { it.threshold() == 600L }
    }

    @Test
    fun adConfigComesFromTheApi() {
        val config = AdConfig.getInstance()
        assertEquals(AdsShowTypes.MAIN_DOWN_LINKED, config.connectedBannerType)
        assertEquals(AdsShowTypes.MAIN_DOWN_NATIVE, config.disconnectedBannerType)
        assertEquals(20L, AdsShowTypes.MAIN_DOWN_NATIVE.cacheDuration)
        // This config gives MAIN_BOOST no duration, so durationFor returns null.
        assertNull(config.durationFor(AdsShowTypes.MAIN_BOOST))
        assertEquals("local-banner-m", config.adUnit(AdsShowTypes.MAIN_DOWN_LINKED, AdsFetchChannels.FETCH_CHANNEL_MEDIUM))
        // test() subscribes with a TestObserver; the value is checked only after the main looper
        // has been idled.
        val init = config.initMobileAds().test()
        idle()
        init.assertValue(true)
    }

    @Test
    fun adsManagerKeepsAdsForTheCacheDuration() {
        val units = AdsManager.getInstance().getAdUnitProvider().getAdUnits()
        // The high channel has no unit for MAIN_DOWN, while the default channel gives the type's
        // own adUnitId.
        assertNull(units.getAdId(AdsShowTypes.MAIN_DOWN, AdsFetchChannels.FETCH_CHANNEL_HIGH))
        assertEquals(AdsShowTypes.MAIN_DOWN.adUnitId, units.getAdId(AdsShowTypes.MAIN_DOWN, AdsFetchChannels.FETCH_CHANNEL_DEFAULT))
        val type = AdsShowTypes.MAIN_DOWN_NATIVE
        val load = AdsManager.getInstance().loadAd(type).test()
        idle()
        assertEquals("local-native-h", load.values().single().getAdId())
        assertNotNull(AdsManager.getInstance().getLoadedAd(type))
        // Advances the main looper clock by the cache duration in seconds and runs what is due,
        // which drops the cached ad.
        ShadowLooper.idleMainLooper(type.cacheDuration, TimeUnit.SECONDS)
        assertNull(AdsManager.getInstance().getLoadedAd(type))
        // OPEN_COLD_TIMEOUT has an empty ad unit id, and loading it fails with
        // ERROR_CODE_INVALID_REQUEST.
        val failed = AdsManager.getInstance().loadAd(AdsShowTypes.OPEN_COLD_TIMEOUT).test()
        idle()
        failed.assertError { (it as ADException).errorCode == "ERROR_CODE_INVALID_REQUEST" }
    }

    @Test
    fun nativeAdsViewFetchesShowsSkipsAndReleases() {
        val view = NativeAdsView(context)
        view.fetchAd(AdsShowTypes.MAIN_DOWN_NATIVE)
        idle()
        val container = view.findViewById<FrameLayout>(R.id.fl_native_ad)
        // The first fetch puts a wrapper holding a TemplateView into the container and logs an
        // ad_revenue event.
        val shown = container.getChildAt(0) as ViewGroup
        assertTrue(shown.getChildAt(0) is TemplateView)
        assertEquals(View.VISIBLE, view.visibility)
        assertTrue(FileLog.file().readText().contains("event ad_revenue"))
        view.fetchAd(AdsShowTypes.MAIN_DOWN_NATIVE)
        idle()
        // A second fetch of the same type keeps the shown view instead of building another.
        assertSame(shown, container.getChildAt(0))
        view.fetchAd(AdsShowTypes.MAIN_DOWN_NATIVE_LINKED)
        view.fetchAd(AdsShowTypes.MAIN_DOWN_NATIVE) // another type before the first answer: both are cancelled
        view.releaseAd()
        idle()
        assertSame(shown, container.getChildAt(0))
        val custom = NativeCustomFormatAd(context, AdsManager.CUSTOM_FORMAT_ID, "/unit/video")
        // A custom-format ad gets its own layout, with the headline text and a MediaView in the
        // media placeholder.
        view.showAd(AdDataNode(custom, AdsShowTypes.MAIN_DOWN_NATIVE, "/unit/video", AdsFetchChannels.FETCH_CHANNEL_HIGH))
        val customView = container.getChildAt(0)
        assertEquals("Ad of /unit/video", customView.findViewById<TextView>(R.id.headline_text_view).text.toString())
        assertTrue(customView.findViewById<FrameLayout>(R.id.media_placeholder).getChildAt(0) is MediaView)
        // Showing another ad destroys the previous one, so a click on the old one logs nothing.
        view.showAd(AdDataNode(NativeCustomFormatAd(context, "next", "/unit/b"), AdsShowTypes.MAIN_DOWN_NATIVE, "/unit/b", AdsFetchChannels.FETCH_CHANNEL_HIGH))
        custom.performClick("Headline") // the replaced ad was destroyed, so it takes no click
        assertTrue(ShadowLog.getLogsForTag("NativeCustomFormatAd").isEmpty())
    }

    @Test
    fun homeBannerPicksByStatusAndConfig() {
        val home = HomeBannerView(context)
        val banner = home.findViewById<View>(R.id.banner_ads_view)
        val native = home.findViewById<View>(R.id.native_ads_view)
        idle()
        // Disconnected: only the native view shows, matching disconnectedBannerType
        // MAIN_DOWN_NATIVE.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(banner.visibility, native.visibility))
        VpnManager.instance().startVpn(VPNActionStyle.USER_START_PARAM_BUTTON).blockingFirst()
        idle()
        // Connected: the banner view shows an AdView, matching connectedBannerType
        // MAIN_DOWN_LINKED.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(banner.visibility, native.visibility))
        assertTrue(banner.findViewById<FrameLayout>(R.id.fl_banner_ad).getChildAt(0) is AdView)
        VpnManager.instance().stopVpn(VPNActionStyle.USER_START_PARAM_BUTTON).blockingFirst()
        // The noAds variant renames the "ads" key, so connectedBannerType becomes null and both
        // views hide.
        preloadUntil(noAds) { it.connectedBannerType == null }
        waitFor("both hidden") { banner.visibility == View.GONE && native.visibility == View.GONE }
        home.release()
        System.setProperty("vpn.api.url", server.url())
    }

    private fun idle() = ShadowLooper.idleMainLooper()

    private fun preloadUntil(api: ApiServer, done: (AdConfig) -> Boolean) {
        // Set before each preload, so the reload reads from that server.
        System.setProperty("vpn.api.url", api.url())
        // asked again until it holds: an answer of the app's own start may land after ours
        waitFor("AdConfig from ${api.url()}") { done(AdConfig.getInstance()).also { if (!it) AdConfig.getInstance().preload() } }
    }

    /** Background answers reach the main thread through its looper: idle it until [ready]. */
    private fun waitFor(what: String, ready: () -> Boolean) {
        // At most 100 rounds with 50 ms sleeps, about five seconds, before failing with the given
        // label.
        for (i in 0 until 100) {
            idle()
            if (ready()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out: $what")
    }

    companion object {
        private lateinit var server: ApiServer
        private lateinit var noAds: ApiServer
        /**
         * Holds the property as it was before the class ran, null if it was unset.
         */
        private var apiUrl: String? = null

        @BeforeClass
        @JvmStatic
        fun start() {
            apiUrl = System.getProperty("vpn.api.url")
            noAds = TestApi.variant { it.replace("\"ads\"", "\"noAds\"") }
            server = TestApi.start()
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            server.stop()
            noAds.stop()
            if (apiUrl == null) System.clearProperty("vpn.api.url") else System.setProperty("vpn.api.url", apiUrl!!)
        }
    }
}
