/*
 * Robolectric tests of the line tab in MainActivity against local test API servers: the line list
 * and stored account ids, choosing a line, refresh and retry, refusal while the VPN connects, the
 * network mode dialog and deep link handling. Each test points the app at a server through the
 * vpn.api.url system property, opens the tab with openLineTab and waits with TestApi.idleUntil.
 * end() restores the stored line, auto select and the bus, so no test leaks state into the next.
 */
package app.selectline

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.ui.home.MainTabsFragment
import com.norroro.mystery.unlock.R
import com.norroro.mystery.unlock.pages.main.MainActivity
import com.valtavo.logic.core.application.LetsBaseApplication
import com.valtavo.logic.core.config.AppConfig
import com.valtavo.logic.core.event.BusEvent
import com.valtavo.logic.core.event.EventType
import com.valtavo.logic.core.proxy.VPNActionStyle
import com.valtavo.logic.core.proxy.VPNStatus
import core.data.SelectLineStore
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testutil.TestApi
import vpnbase.proxy.control.VpnManager
import vpnstub.server.ApiServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h900dp")
class LineTabTest {
    /**
     * Synchronized because bus events can come from background threads, e.g. VpnManager posts
     * failures from its io threads.
     */
    private val posted = Collections.synchronizedList(ArrayList<Int>())
    private lateinit var activity: MainActivity

    /**
     * Records the type of every BusEvent posted while this test is registered.
     */
    @Subscribe
    fun on(event: BusEvent) {
        posted.add(event.type)
    }

    private fun openLineTab(intent: Intent = Intent()): SelectLineFragment {
        // Set before the activity is built, so its first API calls already go to the test server.
        System.setProperty("vpn.api.url", server.url())
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Waits for the config answer before registering and clicking, so the tab opens with the
        // server's settings.
        TestApi.idleUntil { AppConfig.getInstance().config() != null }
        EventBus.getDefault().register(this)
        activity.findViewById<View>(R.id.btn_tab_line).performClick()
        // At least five rows means the list arrived: the Auto row plus the four countries.
        TestApi.idleUntil { rows().size >= 5 }
        val tabs = activity.supportFragmentManager.findFragmentByTag("TAG_TABS") as MainTabsFragment
        // The line tab is the last child fragment of the tabs fragment tagged TAG_TABS.
        return tabs.childFragmentManager.fragments.last() as SelectLineFragment
    }

    private fun rows(): List<View> {
        // Empty while the list view is not yet in the layout, so waits on rows() can poll from the
        // start.
        val list = activity.findViewById<RecyclerView?>(R.id.select_line_rv) ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun name(row: View) = row.findViewById<TextView>(R.id.country_line_name).text.toString()
    private fun checked(row: View) = row.findViewById<RadioButton>(R.id.btn_select).isChecked
    private fun selected() = activity.findViewById<TextView>(R.id.tv_selected_country).text.toString()

    @After
    fun end() {
        EventBus.getDefault().unregister(this)
        // Puts the line choice back to "00", shown as Auto, and auto select back on, since both
        // are kept across tests.
        SelectLineStore.instance().saveSelectedLine("00", true)
        SelectLineStore.instance().setAutoSelect(true, true)
        TestApi.resetBus()
    }

    @Test
    fun listsLinesStoresIdentityAndChoosesALine() {
        // Cleared first, so the 1001 checked below must have come from the server.
        LetsBaseApplication.INSTANCE.gidValue = 0
        val fragment = openLineTab()
        assertEquals(1001L, LetsBaseApplication.INSTANCE.gidValue)
        assertEquals(2002L, LetsBaseApplication.INSTANCE.ridValue)
        // Waits until the bus has carried the gid and rid change, proving the ids were announced
        // and not only stored.
        TestApi.idleUntil { EventType.ON_ACCOUNT_GID_RID_CHANGED in posted }
        fragment.onRefresh()
        TestApi.idleUntil { rows().size == 5 }
        // The Auto row comes first, followed by the server's four countries.
        assertEquals(listOf("Auto (fastest)", "United States", "Japan", "Germany", "United Kingdom"), rows().map { name(it) })
        assertTrue(checked(rows()[0]))
        assertEquals("Current: Auto (fastest)", selected())

        // Row 2 is Japan; the stored choice is its country code, and the home tab's line label
        // follows it.
        rows()[2].performClick()
        // The condition never holds; it only lets queued work run before the checks.
        TestApi.idleUntil { false }
        assertEquals("JP", SelectLineStore.instance().selectedLine())
        assertEquals("Current: Japan", selected())
        assertTrue(checked(rows()[2]) && !checked(rows()[0]))
        activity.findViewById<View>(R.id.btn_tab_home).performClick()
        TestApi.idleUntil { false }
        assertEquals("Japan", activity.findViewById<TextView>(R.id.tv_home_line).text.toString())
    }

    @Test
    fun refreshIgnores304AndRetriesOtherErrors() {
        val fragment = openLineTab()
        fragment.onRefresh()
        TestApi.idleUntil { rows().size == 5 }
        // A second refresh against the same server must neither raise an error dialog nor change
        // the rows.
        fragment.onRefresh()
        TestApi.idleUntil { false }
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(5, rows().size)

        // A local port nothing is expected to listen on, so the refresh fails and the error dialog
        // offers Retry.
        System.setProperty("vpn.api.url", "http://127.0.0.1:1/")
        fragment.onRefresh()
        TestApi.idleUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Switched before Retry, so the retry reaches the server whose list adds France.
        System.setProperty("vpn.api.url", moreLines.url())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Six rows: the retried refresh took the new list, whose France entry comes last.
        TestApi.idleUntil { rows().size == 6 }
        assertEquals("France", name(rows()[5]))
    }

    @Test
    fun choiceIsRefusedWhileConnecting() {
        openLineTab()
        // The connect runs on an io thread; subscribing only starts it.
        VpnManager.instance().startVpn(VPNActionStyle.USER_START_PARAM_AD_SHOW).subscribe()
        // Polls from the test thread until the connect reaches CONNECTING, when a choice must be
        // refused.
        while (VpnManager.instance().connectionState().status() != VPNStatus.CONNECTING) Thread.sleep(5)
        rows()[1].performClick()
        // A choice during connecting shows the conflict toast and keeps the stored line at "00".
        assertEquals(activity.getString(R.string.dialog_desc_conflict), ShadowToast.getTextOfLatestToast())
        assertEquals("00", SelectLineStore.instance().selectedLine())
        // Cancels the pending connect so it does not outlive the test.
        VpnManager.instance().cancelConnecting()
        TestApi.idleUntil { false }
    }

    @Test
    fun networkModeDialogConfirmsOrCloses() {
        openLineTab()
        val mode = activity.findViewById<TextView>(R.id.tv_network_mode)
        // The default label while auto select is on.
        assertEquals("Global mode", mode.text)
        mode.performClick()
        var dialog = ShadowDialog.getLatestDialog()
        // Picking smart mode and then closing must leave both the setting and the label unchanged.
        dialog.findViewById<View>(R.id.btn_smart_mode).performClick()
        dialog.findViewById<View>(R.id.btn_close).performClick()
        assertTrue(SelectLineStore.instance().isAutoSelect())
        assertEquals("Global mode", mode.text)
        mode.performClick()
        dialog = ShadowDialog.getLatestDialog()
        // Picking smart mode and confirming turns auto select off, dismisses the dialog and
        // switches the label.
        dialog.findViewById<View>(R.id.btn_smart_mode).performClick()
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        assertFalse(SelectLineStore.instance().isAutoSelect() || dialog.isShowing)
        assertEquals(activity.getString(R.string.loc_opt_smart), mode.text)
    }

    @Test
    fun deepLinksUpgradeOpenAndJump() {
        // One link asks for three actions at once: an upgrade, the store page and a jump to a web
        // page.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("mysteryvpn://open?upgrade=true&open=true&jump=https://example.org/news"))
        openLineTab(link)
        // The activity must clear the intent's data once it has handled the link.
        assertNull(activity.intent.data)
        val started = shadowOf(activity.application)
        // Two activities were started; compared as a set, since their order is not fixed.
        val links = listOf(started.nextStartedActivity, started.nextStartedActivity).map { it.dataString }
        assertEquals(setOf("market://details?id=${activity.packageName}", "https://example.org/news"), links.toSet())

        val id = app.util.DownloadTracker.get().downloadId()
        val manager = activity.getSystemService(DownloadManager::class.java)
        // The upgrade download must fetch upgrade.apk from the test server.
        assertEquals(server.url() + "upgrade.apk", shadowOf(shadowOf(manager).getRequest(id)).uri.toString())
        // Marks the download successful and broadcasts its completion, as the system would.
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL)
        activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        TestApi.idleUntil { false }
        // A finished download starts the package installer with the APK's MIME type and resets the
        // tracked id to 0.
        assertEquals("application/vnd.android.package-archive", started.nextStartedActivity.type)
        assertEquals(0L, app.util.DownloadTracker.get().downloadId())
    }

    companion object {
        private lateinit var server: ApiServer
        private lateinit var moreLines: ApiServer

        @BeforeClass
        @JvmStatic
        fun servers() {
            // This server answers version 4 instead of 3 and lists France after Great Britain, so
            // a refresh against it shows a sixth row.
            moreLines = TestApi.variant {
                it.replace("\"version\": \"3\"", "\"version\": \"4\"")
                    .replace("{\"country\": \"GB\", \"ip\": \"127.0.0.1\"}", "{\"country\": \"GB\", \"ip\": \"127.0.0.1\"}, {\"country\": \"FR\", \"ip\": \"127.0.0.1\"}")
            }
            // The default server every test starts against.
            server = TestApi.start()
        }
    }
}
