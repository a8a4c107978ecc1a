/*
 * Drives MainActivity's home tab against a local stub API server and checks what the VPN button,
 * the connecting dialog and the VPN manager do. The test subscribes to the EventBus and records
 * each VPN status change and each failure event type. start points the app at the server, waits
 * for init and config, marks VPN consent as given and registers last; stop unregisters, waits for
 * the VPN to stop and restores the selected line before resetting the bus. Tests switch servers
 * through the vpn.api.url property and force a fresh config load before acting.
 */
package app.ui.home

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import app.selectline.SelectLineFragment
import app.ui.main.dialog.ConnectingDialog
import com.norroro.mystery.unlock.R
import com.norroro.mystery.unlock.pages.main.MainActivity
import com.valtavo.logic.core.application.LetsBaseApplication
import com.valtavo.logic.core.config.AppConfig
import com.valtavo.logic.core.ads.AdConfig
import com.valtavo.logic.core.ads.bean.AdsFetchChannels
import com.valtavo.logic.core.ads.bean.AdsShowTypes
import com.valtavo.logic.core.event.ActivityEvent
import com.valtavo.logic.core.event.BusEvent
import com.valtavo.logic.core.event.EventType
import com.valtavo.logic.core.event.VpnStatusChangedEvent
import com.valtavo.logic.core.proxy.VPNActionStyle
import com.valtavo.logic.core.proxy.VPNStatus
import com.valtavo.logic.core.proxy.VPNStatus.CONNECTED
import com.valtavo.logic.core.proxy.VPNStatus.CONNECTING
import com.valtavo.logic.core.proxy.VPNStatus.STOPPED
import com.valtavo.logic.core.proxy.VPNStatus.STOPPING
import core.data.SelectLineStore
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowVpnService
import testutil.TestApi
import vpnbase.proxy.control.VpnManager
import vpnstub.server.ApiServer

@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    /**
     * Synchronized because EventBus delivers on the posting thread, which may be a background one
     * while the test thread reads the list.
     */
    private val statuses = Collections.synchronizedList(ArrayList<VPNStatus>())
    private val failures = Collections.synchronizedList(ArrayList<Int>())
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private val vpn get() = VpnManager.instance()

    @Subscribe
    fun on(event: BusEvent) {
        // Failure types are picked by an inclusive Int range between the two constants, so any
        // event type numbered between them also counts.
        if (event is VpnStatusChangedEvent) statuses.add(event.newStatus)
        else if (event.type in EventType.ON_VPN_PROXY_DEAL_FAILED..EventType.ON_VPN_PROXY_DEAL_FAILED_BECAUSE_NO_INTERNET) failures.add(event.type)
    }

    @Before
    fun start() {
        System.setProperty("vpn.api.url", server.url())
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        TestApi.idleUntil { LetsBaseApplication.INSTANCE.isInitSuccess() && AppConfig.getInstance().config() != null }
        vpn.prepare()
        // With a null prepare result, VpnService.prepare reports consent as already given, so a
        // tap starts the VPN with no permission screen.
        ShadowVpnService.setPrepareResult(null)
        // Registered only after setup, so statuses and failures from the app's own start are not
        // recorded.
        EventBus.getDefault().register(this)
    }

    @After
    fun stop() {
        EventBus.getDefault().unregister(this)
        // blockingFirst waits for the stop, so the next test starts from a stopped VPN.
        vpn.stopVpn(VPNActionStyle.USER_START_PARAM_BUTTON).blockingFirst()
        // Undoes the "zz" line chosen in failuresShowTheErrorPanelOrCloseTheDialog.
        SelectLineStore.instance().saveSelectedLine("00", true)
        TestApi.resetBus()
    }

    private fun tap(id: Int) = activity.findViewById<View>(id).performClick()

    private fun dialog() = ShadowDialog.getLatestDialog() as ConnectingDialog

    /** Asked again until it holds: an answer of the app's own start may land after ours. */
    private fun preloadUntil(done: () -> Boolean) =
        TestApi.idleUntil { done().also { if (!it) AdConfig.getInstance().preload() } }

    private fun waitFor(status: VPNStatus) = TestApi.idleUntil { vpn.connectionState().status() == status }

    @Test
    fun connectThenDisconnect() {
        assertEquals("Auto (fastest)", activity.findViewById<android.widget.TextView>(R.id.tv_home_line).text)
        tap(R.id.btn_vpn_operation)
        assertTrue(dialog().isShowing)
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("logEvent Btn_Link {Time=") })
        assertTrue(ShadowLog.getLogsForTag("AppsFlyerLib").any { it.msg.contains("af_Btn_Link") })
        waitFor(CONNECTED)
        assertFalse(dialog().isShowing)
        assertTrue(LetsBaseApplication.MK.decodeBool("First_Conn_VPN_Success", false))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.vpn_connected_view).visibility)
        tap(R.id.btn_vpn_operation)
        waitFor(STOPPED)
        // An exact list: each status is posted once and in this order across one connect and one
        // disconnect.
        assertEquals(listOf(CONNECTING, CONNECTED, STOPPING, STOPPED), statuses)
        assertTrue(vpn.remainingTime() == 0L && !vpn.hasRemainingTime())
    }

    @Test
    fun permissionAnswerStartsTheVpn() {
        val ask = Intent("android.net.vpn.PREPARE")
        // A non-null prepare result means consent is still needed, so the tap starts that intent
        // for a result instead of connecting.
        ShadowVpnService.setPrepareResult(ask)
        tap(R.id.btn_vpn_operation)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MainActivity.REQUEST_VPN_PERMISSION, started.requestCode)
        assertTrue(statuses.isEmpty())
        // Cleared before the answer, so consent counts as given when RESULT_OK arrives.
        ShadowVpnService.setPrepareResult(null)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        waitFor(CONNECTED)
        assertEquals(CONNECTED, vpn.connectionState().status())
    }

    @Test
    fun deepLinkStartsTheVpnAndLineButtonOpensLineTab() {
        // Delivers the deep link to the running activity as a new intent; connect=true starts the
        // VPN in the scheme style, as the log check below shows.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mysteryvpn://open?connect=true")))
        waitFor(CONNECTED)
        assertTrue(ShadowLog.getLogsForTag("LogUtil").any { it.msg == "VpnManager startVpn style=scheme" })
        tap(R.id.btn_to_line)
        TestApi.idleUntil { false }
        val tabs = activity.supportFragmentManager.findFragmentByTag("TAG_TABS") as MainTabsFragment
        assertTrue(tabs.childFragmentManager.fragments.last() is SelectLineFragment)
    }

    @Test
    fun failuresShowTheErrorPanelOrCloseTheDialog() {
        val manager = activity.getSystemService(ConnectivityManager::class.java)
        val network = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        // With no active network the start fails with the no-internet type, shown in the dialog's
        // error panel.
        connectivity.setActiveNetworkInfo(null)
        tap(R.id.btn_vpn_operation)
        val panel = dialog().findViewById<View>(R.id.layout_connect_error)
        TestApi.idleUntil { panel.visibility == View.VISIBLE }
        assertEquals(listOf(EventType.ON_VPN_PROXY_DEAL_FAILED_BECAUSE_NO_INTERNET), failures)
        assertTrue(dialog().isShowing && panel.visibility == View.VISIBLE)
        connectivity.setActiveNetworkInfo(network)
        // With the network restored, reconnecting from the error panel connects and closes the
        // dialog.
        dialog().findViewById<View>(R.id.layout_button_reconnect).performClick()
        waitFor(CONNECTED)
        assertFalse(dialog().isShowing)

        vpn.stopVpn(VPNActionStyle.USER_START_PARAM_BUTTON).blockingFirst()
        // With line "zz" selected the start fails with the plain ON_VPN_PROXY_DEAL_FAILED and the
        // dialog closes; it is the second recorded failure.
        SelectLineStore.instance().saveSelectedLine("zz", true)
        tap(R.id.btn_vpn_operation)
        TestApi.idleUntil { !dialog().isShowing }
        assertEquals(EventType.ON_VPN_PROXY_DEAL_FAILED, failures[1])
    }

    @Test
    fun countryAdAndBackgroundFailures() {
        System.setProperty("vpn.api.url", closed.url())
        // Waits until the closed variant's country check is in effect; the start then fails as
        // country not supported.
        preloadUntil { !AppConfig.getInstance().isUserCountryValid() }
        tap(R.id.btn_vpn_operation)
        TestApi.idleUntil { failures.isNotEmpty() && !dialog().isShowing }
        assertEquals(listOf(EventType.ON_VPN_PROXY_DEAL_FAILED_BECAUSE_COUNTRY_NOT_SUPPORT), failures)

        System.setProperty("vpn.api.url", noAdUnits.url())
        // The noAdUnits variant leaves LINK_SIMPLE with an empty unit, so a start in the ad-show
        // style fails for the ad.
        preloadUntil { AdConfig.getInstance().adUnit(AdsShowTypes.LINK_SIMPLE, AdsFetchChannels.FETCH_CHANNEL_DEFAULT) == "" }
        vpn.startVpn(VPNActionStyle.USER_START_PARAM_AD_SHOW).subscribe()
        TestApi.idleUntil { failures.size == 2 }
        assertEquals(EventType.ON_VPN_PROXY_DEAL_FAILED_BECAUSE_AD, failures[1])

        System.setProperty("vpn.api.url", server.url())
        // A threshold of 600 shows that the normal server's config is loaded again.
        preloadUntil { AdConfig.getInstance().threshold() == 600L }
        val connecting = ConnectingDialog(activity).also { it.show() }
        vpn.startVpn(VPNActionStyle.USER_START_PARAM_AD_SHOW).subscribe()
        // startVpn runs off the test thread, so this busy-waits in 5 ms steps until the state
        // reaches CONNECTING.
        while (vpn.connectionState().status() != CONNECTING) Thread.sleep(5)
        EventBus.getDefault().post(ActivityEvent())
        // Checked right after post, so the ActivityEvent stops the connection within the post
        // itself; the check after idling shows nothing restarts it.
        assertEquals(STOPPED, vpn.connectionState().status())
        TestApi.idleUntil { false }
        assertEquals(STOPPED, vpn.connectionState().status())
        assertEquals(View.VISIBLE, connecting.findViewById<View>(R.id.layout_connect_error).visibility)
    }

    companion object {
        private lateinit var server: ApiServer
        private lateinit var closed: ApiServer
        private lateinit var noAdUnits: ApiServer

        @BeforeClass
        @JvmStatic
        fun servers() {
            // Each variant is a stub server whose answer text is rewritten; here countryValid
            // turns false.
            closed = TestApi.variant { it.replace("\"countryValid\": true", "\"countryValid\": false") }
            // Every quoted string starting with local-link-simple becomes "", e.g.
            // "local-link-simple-h" gives "".
            noAdUnits = TestApi.variant { it.replace(Regex("\"local-link-simple[^\"]*\""), "\"\"") }
            server = TestApi.start()
        }
    }
}
