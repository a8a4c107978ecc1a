/*
 * Runs AppConfig and the API client under Robolectric against one ApiServer on a free loopback
 * port, which the class starts before its tests and points the app at through the vpn.api.url
 * property. Seen is registered on the default EventBus at the same time and records each BusEvent
 * with the application current at delivery, so the config test counts only its own application's
 * change events. The lines test checks that the server answers the version it handed out with 304.
 */
package com.valtavo.logic.core.api

import com.valtavo.logic.core.application.LetsBaseApplication
import com.valtavo.logic.core.config.AppConfig
import com.valtavo.logic.core.event.BusEvent
import com.valtavo.logic.core.event.EventType
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import vpnstub.server.ApiServer
import org.junit.After
import testutil.TestApi

@RunWith(RobolectricTestRunner::class)
class AppConfigTest {
    /** A fresh EventBus for the next test (see TestApi.resetBus). */
    @After
    fun freshBus() = TestApi.resetBus()


    /** Bus events with the application they were posted in (the app's own start loads the config too). */
    object Seen {
        // Synchronized, because default-mode subscribers run on whichever thread posts, and the
        // app's own start may post from the background.
        val events: MutableList<Pair<Any, Int>> = Collections.synchronizedList(ArrayList())

        @Subscribe
        fun on(event: BusEvent) {
            events.add(LetsBaseApplication.INSTANCE to event.type)
        }
    }

    @Test
    fun loadKeepsTheAnswerAndPostsChangesOnce() {
        val config = AppConfig.getInstance()
        // Loading twice with the same answer must still post each change event only once, which
        // the two counts below check.
        config.load().blockingFirst()
        config.load().blockingFirst()
        assertEquals("en", config.getLanguage())
        assertTrue(config.isIntercomEnabled())
        assertTrue(config.isUserCountryValid())
        assertEquals(2, config.upgradeInfo()!!.versionCode)
        // The answer is also kept as JSON in MMKV under app_config.
        assertTrue(LetsBaseApplication.MK.decodeString("app_config", null)!!.contains("\"US\""))
        val mine = Seen.events.filter { it.first === LetsBaseApplication.INSTANCE }.map { it.second }
        assertEquals(1, mine.count { it == EventType.ON_APP_INTERCOM_SUPPORT_CHANGED })
        assertEquals(1, mine.count { it == EventType.ON_APP_USER_COUNTRY_CHANGED })
    }

    @Test
    fun currentLinesVersionAnswers304() {
        val api = ApiClient.getInstance().api()
        val lines = api.lines(null).blockingFirst()
        assertEquals(server.url(), "http://127.0.0.1:${lines.list[0].port}/")
        // Sending back the version just received gets 304, which Retrofit reports as an
        // HttpException because it is not a 2xx answer.
        assertEquals(304, assertThrows(HttpException::class.java) { api.lines(lines.version).blockingFirst() }.code())
    }

    companion object {
        private lateinit var server: ApiServer

        @BeforeClass
        @JvmStatic
        fun start() {
            server = ApiServer(0).start()
            System.setProperty("vpn.api.url", server.url())
            EventBus.getDefault().register(Seen)
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            EventBus.getDefault().unregister(Seen)
            server.stop()
        }
    }
}
