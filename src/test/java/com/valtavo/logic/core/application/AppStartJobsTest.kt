/*
 * Drives the application's start-up jobs under Robolectric, which builds a new application for
 * each test. The effects are checked in MMKV, in the app's file log, in logcat lines from the SDK
 * classes (read through ShadowLog) and in the one ApiServer started for the class. Work answered
 * in the background reaches the main thread only through its looper, so tests wait with
 * TestApi.idleUntil before asserting. rerun starts the init jobs again on the same application to
 * reach the later-start branches.
 */
package com.valtavo.logic.core.application

import android.app.Service
import android.widget.TextView
import app.events.log.*
import app.util.WorkerHub
import com.google.firebase.messaging.FirebaseMessaging
import com.valtavo.logic.core.ads.bean.AdsShowTypes
import com.valtavo.logic.core.api.model.ApiInfo
import com.valtavo.logic.core.config.AppConfig
import com.valtavo.logic.core.event.ActivityEvent
import com.valtavo.logic.core.event.BusEvent
import com.valtavo.logic.core.event.EventType
import com.valtavo.logic.core.pages.base.BaseSwipeBackActivity
import com.valtavo.logic.core.proxy.TestProcessService
import com.valtavo.logic.core.push.FireBaseCloudMessageService
import com.valtavo.logic.core.utils.FileLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import testutil.TestApi
import vpnstub.server.ApiServer
import org.junit.After

/** The app's start jobs, run as the app runs them (MysteryVPNApplication per test). */
@RunWith(RobolectricTestRunner::class)
class AppStartJobsTest {
    /** A fresh EventBus for the next test (see TestApi.resetBus). */
    @After
    fun freshBus() = TestApi.resetBus()

    /**
     * Getters, so every read sees the application and MMKV of the current test rather than those
     * of the first one.
     */
    val app get() = LetsBaseApplication.INSTANCE
    val mk get() = LetsBaseApplication.MK

    @Test
    fun startStoresTokenRegistersPushAndSetsUserProperties() {
        // Waits for init, the ADID user property and the server holding the token stored in MMKV,
        // so the asserts below don't race the background work.
        TestApi.idleUntil { app.isInitSuccess() && logs("FirebaseAnalytics").any { it.startsWith("setUserProperty ADID=") } && server.pushToken() == mk.decodeString("userFcmToken") }
        val token = FirebaseMessaging.getInstance().token.result
        assertEquals(token, mk.decodeString("userFcmToken"))
        assertEquals(token, server.pushToken())
        assertTrue(logs("FirebaseAnalytics").contains("setUserProperty User_Source=free"))
    }

    @Test
    fun laterStartsSkipMigrationAndAppsFlyerAndInitIntercomFromStoredConfig() {
        TestApi.idleUntil { app.isInitSuccess() && AppConfig.getInstance().config() != null }
        assertTrue(mk.decodeBool("IS_HAS_UPLOAD_INSTALL_REFERRER_DATA", false))
        // Example: prefs hold old=3 while the moved flag is false, so the next start copies 3 into
        // MMKV. The start after that skips the copy, so the 4 written in between stays only in
        // prefs.
        val old = app.getSharedPreferences("lets", 0)
        old.edit().putInt("old", 3).commit()
        mk.encode("APP_DATA_HAS_MOVED_TO_MMKV", false)
        rerun()
        old.edit().putInt("old", 4).commit()
        rerun()
        assertEquals(3, mk.decodeInt("old", 0))
        assertEquals(4, old.getInt("old", 0))
        // Three starts, but AppsFlyer is started only on the first one.
        assertEquals(1, logs("AppsFlyerLib").count { it.startsWith("start") })
        // first start: no config known yet, so Intercom is off; the later starts read the stored one
        assertEquals(2, logs("Intercom").count { it.startsWith("initialize") })
    }

    @Test
    fun gidChangeSyncsIdentityAndRegistersIntercomUser() {
        TestApi.idleUntil { app.isInitSuccess() && AppConfig.getInstance().isIntercomEnabled() }
        app.gidValue = 42
        app.ridValue = 7
        // After this event the new gid and rid are expected in Crashlytics, Intercom, MMKV and the
        // file log, as the checks below read them.
        EventBus.getDefault().post(BusEvent(EventType.ON_ACCOUNT_GID_RID_CHANGED))
        TestApi.idleUntil { logs("Intercom").any { "userId=42" in it } && "ServiceHub ids gid=42 rid=7" in FileLog.file().readText() }
        assertEquals(42L, mk.decodeLong("gid", 0))
        assertTrue(logs("FirebaseCrashlytics").contains("setUserId 42"))
        assertTrue(logs("Intercom").any { "userId=42" in it && "Expire AT=1893456000000" in it })
    }

    @Test
    fun lastStoppedActivityPostsActivityEvent() {
        // Registered only around this activity's life, so events from other tests are not counted.
        EventBus.getDefault().register(Seen)
        val activity = Robolectric.buildActivity(BaseSwipeBackActivity::class.java).setup()
        assertEquals(1, app.activityCount)
        // Stopping the only activity takes the count from 1 to 0, which posts one ActivityEvent
        // and clears isForeground.
        activity.pause().stop()
        EventBus.getDefault().unregister(Seen)
        assertEquals(0, app.activityCount)
        assertFalse(LetsBaseApplication.isForeground)
        assertEquals(1, Seen.background)
    }

    @Test
    @Config(application = MonitorApp::class)
    fun emptyApiAnswerShowsUploadLogDialog() {
        TestApi.idleUntil { app.isInitSuccess() }
        Robolectric.buildActivity(BaseSwipeBackActivity::class.java).setup()
        // Under MonitorApp's fixed config, an empty API answer for a URL opens a dialog whose
        // message ends with that URL.
        EventBus.getDefault().post(BusEvent(EventType.ON_API_MONITOR_INFO_RESULT_NULL, "http://h/config"))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(android.R.id.message).text.endsWith("http://h/config"))
    }

    @Test
    fun newFcmTokenIsStoredAfterPushRegistration() {
        TestApi.idleUntil { app.isInitSuccess() }
        // Calls onNewToken directly, as the messaging service would on a token change.
        Robolectric.buildService(FireBaseCloudMessageService::class.java).create().get().onNewToken("t-new")
        TestApi.idleUntil { mk.decodeString("userFcmToken") == "t-new" }
        assertTrue("[Update onNewToken] t-new" in FileLog.file().readText())
    }

    @Test
    fun serviceStartedByAppLogsStartsWorkerAndStaysSticky() {
        // Waits for the start jobs to start a service, then runs that service with the app's own
        // intent.
        TestApi.idleUntil { shadowOf(app).peekNextStartedService() != null }
        val intent = shadowOf(app).nextStartedService
        val controller = Robolectric.buildService(TestProcessService::class.java, intent).create()
        assertEquals(Service.START_STICKY, controller.get().onStartCommand(intent, 0, 1))
        // A null intent, as on a restart of a sticky service, must also be handled and keep
        // START_STICKY.
        assertEquals(Service.START_STICKY, controller.get().onStartCommand(null, 0, 2))
        // Reads WorkerHub's private worker field to see that onStartCommand started it.
        assertNotNull(WorkerHub::class.java.getDeclaredField("worker").apply { isAccessible = true }.get(WorkerHub))
        controller.destroy()
        val log = FileLog.file().readText()
        assertTrue("life onStartCommand()" in log && "life onDestroy()" in log)
        assertEquals("onDestroy", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun eventLogsWriteToAppLog() {
        listOf(EventLogA::logEventA, EventLogB::logEventA, EventLogC::logEventA, EventLogD::logEventA,
            EventLogE::logEventA, EventLogF::logEventA, EventLogG::logEventA, EventLogH::logEventA).forEach { it() }
        // Each logEventA writes one line ending in ": "; the text after " I/" differs per class,
        // so eight calls give eight distinct entries.
        assertEquals(8, FileLog.file().readLines().filter { it.endsWith(": ") }.map { it.substringAfter(" I/") }.toSet().size)
    }

    /**
     * execInit registers the application again, and EventBus refuses a second registration of the
     * same subscriber, so it is unregistered first.
     */
    private fun rerun() {
        EventBus.getDefault().unregister(app)
        app.execInit()
    }

    object Seen {
        var background = 0

        @Subscribe
        fun on(event: ActivityEvent) {
            background++
        }
    }

    companion object {
        lateinit var server: ApiServer

        /**
         * Messages logcat received under tag, in order.
         */
        fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

        @BeforeClass
        @JvmStatic
        fun start() {
            server = TestApi.start()
        }
    }
}

/**
 * Skips platform setup and answers getConfig with a fixed ApiInfo.
 */
class MonitorApp : LetsBaseApplication() {
    override fun initPlatform() {}
    override fun getConfig() = ApiInfo(true, "", "", "", "", "", "", "", true, "k", AdsShowTypes.MAIN_BOOST, AdsShowTypes.LINK_EXTEND, "", false)
}
