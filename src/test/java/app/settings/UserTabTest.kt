/*
 * Robolectric tests of the User tab reached through MainActivity: the account id and its copy, the
 * upload log flow with its level label, error and retry, the notification list and badge, and the
 * customer service entry following the Intercom setting. Each test gets its own server from
 * TestApi.variant, which takes a text transform of its answers, and openUserTab points the app at
 * it through the vpn.api.url property before tapping the tab. The companion's view and dialog
 * extensions keep lookups short; expect waits for a value and then asserts it.
 */
package app.settings

import android.content.ClipboardManager
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.settings.menu.SettingsMenuFragment
import app.ui.home.MainTabsFragment
import com.norroro.mystery.unlock.R
import com.norroro.mystery.unlock.pages.main.MainActivity
import com.norroro.mystery.unlock.pages.notify.NotifyActivity
import com.valtavo.logic.core.application.LetsBaseApplication
import com.valtavo.logic.core.config.AppConfig
import com.valtavo.logic.core.utils.LogUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import testutil.TestApi
import vpnstub.server.ApiServer

/** The User tab's jobs, started from MainActivity as a user would. */
@RunWith(RobolectricTestRunner::class)
class UserTabTest {

    @Test
    fun accountShowsAndCopiesGid() {
        // The server's gid 1001 is shown, copied as the bare number and confirmed in the tab.
        val tab = openUserTab(server())
        assertEquals("ID: 1001", tab.text(R.id.user_gid))
        tab.click(R.id.click_copy_gid)
        val clip = tab.context.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("1001", clip.getItemAt(0).text)
        assertEquals("ID copied", tab.text(R.id.tv_copyOk))
    }

    @Test
    fun logLevelSetsLabelColourAndLogger() {
        // One pass per level: trace gets its own label and a non-white colour, debug its label in
        // white, info the plain label in white; -1 is opaque white as an ARGB int.
        for ((level, label, colour) in listOf(
            Triple("trace", "Upload log [Trace]", 0xFFFFC107.toInt()),
            Triple("debug", "Upload log [Debug]", -1),
            Triple("info", "Upload log", -1)
        )) {
            // A fresh server per pass whose answer carries this pass's log level instead of debug.
            val api = TestApi.variant { it.replace("\"logLevel\": \"debug\"", "\"logLevel\": \"$level\"") }
            val tab = openUserTab(api)
            tab.click(R.id.upload_log)
            dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // Done when the server has a log and the progress overlay is hidden again.
            TestApi.idleUntil { api.lastLog() != null && tab.vis(R.id.fl_show_progress) == GONE }
            assertEquals(label, tab.text(R.id.tv_up_log))
            assertEquals(colour, tab.findViewById<TextView>(R.id.tv_up_log).currentTextColor)
            // The uploaded answer's level also reaches the shared logger.
            assertEquals(level, LogUtil.logger.level)
            tab.click(R.id.upload_log) // the dialog's title shows debug and trace
            // The confirm dialog title appends the lower-case level for debug and trace, e.g.
            // "Upload log[trace]", and stays plain for info.
            assertEquals(if (level == "info") "Upload log" else "Upload log[$level]", dialog().text(R.id.alertTitle))
        }
    }

    @Test
    fun uploadSendsLogShowsNoticeAndRetriesAfterFailure() {
        val api = server()
        val tab = openUserTab(api)
        // A line logged now must turn up in the uploaded log checked below.
        LogUtil.logger.info("marker line")
        // A server started on a free port and stopped at once leaves a url nothing answers on, so
        // the first upload fails.
        System.setProperty("vpn.api.url", ApiServer(0).start().also { it.stop() }.url())
        tab.click(R.id.upload_log)
        val ask = dialog()
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits for a new dialog to replace the confirm dialog, i.e. the error dialog.
        TestApi.idleUntil { ShadowDialog.getLatestDialog() !== ask }
        val error = dialog()
        assertEquals("Network error, please try again", error.text(android.R.id.message))
        // The progress overlay must be hidden again after the failure.
        assertEquals(GONE, tab.vis(R.id.fl_show_progress))

        System.setProperty("vpn.api.url", api.url())
        // Retry here is the error dialog's positive button; the synchronized block pins the moment
        // between the tap and the server's answer.
        synchronized(api) { // the server answers after this block: the progress shows meanwhile
            error.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            ShadowLooper.idleMainLooper()
            // Running the main looper once lets the retry show its progress before the answer
            // arrives.
            assertEquals(VISIBLE, tab.vis(R.id.fl_show_progress))
        }
        // Done when the log arrived and the notice dialog replaced the error dialog.
        TestApi.idleUntil { api.lastLog() != null && ShadowDialog.getLatestDialog() !== error }
        assertTrue(api.lastLog()!!.contains("marker line"))
        // Success gives both a toast and a dialog with the server's notice.
        assertEquals("Log uploaded", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog().text(android.R.id.message).startsWith("Log received"))
        assertEquals(GONE, tab.vis(R.id.fl_show_progress))
    }

    @Test
    fun notificationsListMarkReadAndLowerBadge() {
        // The controller is kept so the activity can be taken through a lifecycle round below.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val tab = openUserTab(server(), main.get())
        // The badge starts at 2, the server's unread count.
        expect("2") { tab.text(R.id.tv_notify_size) }
        val notify = openNotifications(tab)
        val list = notify.findViewById<RecyclerView>(R.id.recyclerview_notify)
        // The server's three notifications fill the list.
        TestApi.idleUntil { list.adapter!!.itemCount == 3 }
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        assertEquals("Account", row(0).text(R.id.tv_notify_type))
        assertEquals("New lines in Japan and Germany.", row(1).text(R.id.tv_notify_content))
        // img_is_read is visible only for an unread item: row 0 is read, row 1 unread.
        assertEquals(listOf(GONE, VISIBLE), listOf(0, 1).map { row(it).vis(R.id.img_is_read) })

        // Tapping an unread item marks it read.
        row(1).performClick()
        expect(GONE) { row(1).vis(R.id.img_is_read) }
        val refresh = notify.findViewById<SwipeRefreshLayout>(R.id.refresh_notify_list)
        // The pull listener is private in SwipeRefreshLayout, so it is fetched by reflection to
        // call it as a pull would.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        refresh.isRefreshing = true // a pull
        (field.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The refresh finishes and the read mark survives it.
        expect(false) { refresh.isRefreshing }
        assertEquals(GONE, row(1).vis(R.id.img_is_read))
        // Pausing and resuming the activity makes the badge show the lowered count, 1.
        main.pause().stop().restart().start().resume()
        expect("1") { tab.text(R.id.tv_notify_size) }
    }

    @Test
    fun noNotificationsHidesBadgeAndShowsEmptyView() {
        // The regex empties the notifications array, matching up to its first closing bracket.
        val tab = openUserTab(TestApi.variant { it.replace(Regex("\"notifications\": \\[[^\\]]*\\]"), "\"notifications\": []") })
        // No notifications hide the badge and show the empty view in the list activity.
        expect(GONE) { tab.vis(R.id.tv_notify_size) }
        val notify = openNotifications(tab)
        expect(VISIBLE) { notify.findViewById<View>(R.id.linear_no_data).visibility }
    }

    @Test
    fun customerServiceFollowsIntercomSetting() {
        val tab = openUserTab(server())
        // Intercom enabled by the server shows the entry, and tapping it must log displayMessenger
        // under the Intercom tag.
        expect(VISIBLE) { tab.vis(R.id.customer_online) }
        tab.click(R.id.customer_online)
        assertTrue(ShadowLog.getLogsForTag("Intercom").any { it.msg == "displayMessenger" })

        // A server with Intercom disabled must hide the entry.
        System.setProperty("vpn.api.url", TestApi.variant { it.replace("\"intercomEnabled\": true", "\"intercomEnabled\": false") }.url())
        // loaded again until it holds: an answer of the app's own start may land after ours
        expect(GONE) { tab.vis(R.id.customer_online).also { if (it != GONE) AppConfig.getInstance().load().subscribe() } }
    }

    @After
    fun resetBus() = TestApi.resetBus()

    private fun openNotifications(tab: View): NotifyActivity {
        // The tap starts NotifyActivity, whose intent is taken from the application's started
        // activities and used to build it.
        tab.click(R.id.linear_notification)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(NotifyActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(NotifyActivity::class.java, intent).setup().get()
    }

    /**
     * Waits until the value shows up; the assert repeats the check so a mismatch is reported with
     * both values.
     */
    private fun <T> expect(value: T, actual: () -> T) {
        TestApi.idleUntil { actual() == value }
        assertEquals(value, actual())
    }

    companion object {
        fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

        fun AlertDialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

        fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

        fun View.vis(id: Int) = findViewById<View>(id).visibility

        fun View.click(id: Int) = findViewById<View>(id).performClick()

        /**
         * A server with the default answers, left unchanged.
         */
        fun server() = TestApi.variant { it }

        /** Points the app at [api], starts [main], taps the User tab and waits for the user's gid. */
        fun openUserTab(api: ApiServer, main: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()): View {
            System.setProperty("vpn.api.url", api.url())
            // Waits for the app's init before tapping, so the tab's jobs reach the server set
            // above.
            TestApi.idleUntil { LetsBaseApplication.INSTANCE.isInitSuccess() }
            main.findViewById<View>(R.id.btn_tab_user).performClick()
            // The gid label starting with "ID: 1" marks that the user answer arrived.
            TestApi.idleUntil { main.findViewById<TextView>(R.id.user_gid)?.text?.startsWith("ID: 1") == true }
            // single() requires the main activity to hold exactly the tabs fragment; the User tab
            // is its last child.
            val tabs = main.supportFragmentManager.fragments.single() as MainTabsFragment
            return (tabs.childFragmentManager.fragments.last() as SettingsMenuFragment).requireView()
        }
    }
}
