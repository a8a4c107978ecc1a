package testutil

import org.robolectric.shadows.ShadowLooper
import vpnstub.server.ApiServer

/** Starts the API server stand-in on loopback and points the app at it (the vpn.api.url setting). */
object TestApi {
    fun start(): ApiServer = ApiServer(0).start().also { System.setProperty("vpn.api.url", it.url()) }

    /** Background answers reach the main thread through its looper: idle it until [done]. */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }
}
