/*
 * Checks the rules the application's start keeps: init runs once, a failed init still answers the
 * start waiting on it, only some conversion data is uploaded, a repeated FCM token is logged once,
 * and the uncaught-exception handler drops only two kinds of error. Each test waits with
 * TestApi.idleUntil and reads MMKV, the file log and logcat.
 */
package com.valtavo.logic.core.application

import com.valtavo.logic.core.api.model.ApiInfo
import com.valtavo.logic.core.push.FireBaseCloudMessageService
import com.valtavo.logic.core.utils.FileLog
import java.util.concurrent.TimeoutException
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testutil.TestApi
import org.junit.After

@RunWith(RobolectricTestRunner::class)
class AppStartRulesTest {
    /** A fresh EventBus for the next test (see TestApi.resetBus). */
    @After
    fun freshBus() = TestApi.resetBus()

    val app get() = LetsBaseApplication.INSTANCE
    val mk get() = LetsBaseApplication.MK

    @Test
    fun initRunsOnceAndLaterCallersGetTrueAtOnce() {
        TestApi.idleUntil { app.isInitSuccess() }
        // After init has finished, a new wait emits true, and launch_count 1 shows the start jobs
        // ran only once.
        val later = app.waitingAppInit().test()
        TestApi.idleUntil { later.values().isNotEmpty() }
        later.assertValue(true)
        assertEquals(1, mk.decodeInt("launch_count", 0))
    }

    @Test
    @Config(application = FailingApp::class)
    fun failedInitAnswersFalseToTheWaitingStart() {
        // FailingApp's getConfig throws, so the start waiting on init logs false; a wait made
        // afterwards still emits true.
        TestApi.idleUntil { "waitingAppInit success: false" in FileLog.file().readText() }
        val later = app.waitingAppInit().test()
        TestApi.idleUntil { later.values().isNotEmpty() }
        later.assertValue(true)
    }

    @Test
    fun conversionUploadsCampaignOnlyForNonOrganicFirstLaunchOutsideGoogle() {
        TestApi.idleUntil { app.isInitSuccess() }
        val listener = LetsBaseApplication.ConversionListener()
        // Cleared so the flag shows whether any call below sets it.
        mk.removeValueForKey(STORED)
        listener.onConversionDataSuccess(null)
        assertFalse(mk.decodeBool(STORED, false))
        fun conv(status: String, source: String, first: Boolean?) = mutableMapOf<String, Any>("af_status" to status,
            "media_source" to source, "campaign" to "c").apply { if (first != null) put("is_first_launch", first) }
        // Of these six, only the first (non-organic, source fb, first launch true) is uploaded;
        // the check below expects exactly one campaign_details event, with medium cpc.
        listOf(conv("Non-organic", "fb", true), conv("non-organic", "Google", true), conv("Non-organic", "googleadwords_int", true),
            conv("Organic", "fb", true), conv("Non-organic", "fb", false), conv("Non-organic", "fb", null)).forEach(listener::onConversionDataSuccess)
        assertTrue(mk.decodeBool(STORED, false))
        assertEquals(listOf("logEvent campaign_details {campaign=c, medium=cpc, source=fb}"),
            AppStartJobsTest.logs("FirebaseAnalytics").filter { "campaign_details" in it })
    }

    @Test
    fun sameFcmTokenIsWrittenOnce() {
        TestApi.idleUntil { app.isInitSuccess() }
        // The repeated a adds no second log line; b is written and becomes the stored token.
        listOf("a", "a", "b").forEach { FireBaseCloudMessageService.saveFcmToken(it, true) }
        val log = FileLog.file().readLines().filter { "/ADFreeBaseApplication:" in it }
        assertEquals(1, log.count { it.endsWith("[Update onNewToken] a") })
        assertEquals(1, log.count { it.endsWith("[Update onNewToken] b") })
        assertEquals("b", mk.decodeString("userFcmToken"))
    }

    @Test
    fun uncaughtHandlerSwallowsOnlyWatchdogTimeoutsAndSecurityErrors() {
        val handler = Thread.getDefaultUncaughtExceptionHandler()!!
        val watchdog = Thread("FinalizerWatchdogDaemon")
        val other = Thread("io")
        val swallowed = listOf(TimeoutException(), SecurityException())
        val passed = listOf(TimeoutException(), RuntimeException())
        handler.uncaughtException(watchdog, swallowed[0])
        handler.uncaughtException(other, swallowed[1])
        handler.uncaughtException(other, passed[0])
        handler.uncaughtException(watchdog, passed[1])
        // Example: a TimeoutException on FinalizerWatchdogDaemon and a SecurityException on any
        // thread are dropped, while a TimeoutException on another thread and a RuntimeException on
        // the watchdog are passed on.
        assertTrue(uncaught.containsAll(passed) && swallowed.none { it in uncaught })
    }

    companion object {
        const val STORED = "IS_HAS_UPLOAD_INSTALL_REFERRER_DATA"
        val uncaught: MutableList<Throwable> = java.util.Collections.synchronizedList(ArrayList())

        /** Runs before the tests' apps chain their handlers to the default one. */
        @BeforeClass
        @JvmStatic
        fun start() {
            TestApi.start()
            Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught.add(e) }
        }
    }
}

class FailingApp : LetsBaseApplication() {
    override fun initPlatform() {}
    /**
     * error throws IllegalStateException, so every config read fails.
     */
    override fun getConfig(): ApiInfo = error("no config")
}
