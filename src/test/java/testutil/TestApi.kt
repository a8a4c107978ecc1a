/*
 * Test helpers for the server, the default EventBus and the main looper, shared by all Robolectric
 * tests.
 */
package testutil

import java.io.File
import org.greenrobot.eventbus.EventBus
import org.robolectric.shadows.ShadowLooper
import vpnstub.server.ApiServer

/** Starts the API server stand-in on loopback and points the app at it (the vpn.api.url setting). */
object TestApi {
    /**
     * Port 0 takes a free port; the property is set after start, so it carries that port.
     */
    fun start(): ApiServer = ApiServer(0).start().also { System.setProperty("vpn.api.url", it.url()) }

    /** A second server whose data file is the shipped one changed by [edit]; the setting is left as it was. */
    fun variant(edit: (String) -> String): ApiServer {
        val data = File.createTempFile("api-data", ".json")
        data.writeText(edit(File("stubs/vpnstub/server/api-data.json").readText()))
        // Set only while the server starts, then cleared so that later servers read the shipped
        // file.
        System.setProperty("vpn.api.data", data.path)
        return ApiServer(0).start().also { System.clearProperty("vpn.api.data") }
    }

    /**
     * A test ends with a fresh default EventBus: one whose main-thread poster was left with an
     * event queued on the reset main looper would never deliver again.
     */
    fun resetBus() {
        // Clears the static instance, so the next getDefault builds a new bus.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Background answers reach the main thread through its looper: idle it until [done]. */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Gives up after 10 seconds without failing, leaving the caller's asserts to report it;
        // the last idle runs whatever was posted after done turned true.
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }
}
