/*
 * Checks the JSON form Gson gives the project's enums through Holder: each value is written as its
 * code, unknown codes and nulls read back as null, and null fields are left out. The second test
 * checks each reason's key and resource label, and each logic status's key, channel and active
 * flag.
 */
package com.valtavo.logic.core.proxy

import com.google.gson.Gson
import com.valtavo.logic.core.data.bean.RatingReasonTypes
import com.valtavo.logic.core.data.bean.VPNStatusForLogic
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.junit.After
import testutil.TestApi

@RunWith(RobolectricTestRunner::class)
class VpnEnumsJsonTest {
    /** A fresh EventBus for the next test (see TestApi.resetBus). */
    @After
    fun freshBus() = TestApi.resetBus()


    /**
     * All fields are nullable so that unknown codes can read back as null.
     */
    class Holder(val status: VPNStatus?, val style: VPNActionStyle?, val logic: VPNStatusForLogic?, val reason: RatingReasonTypes?)

    private fun Holder.all() = listOf(status, style, logic, reason)

    @Test
    fun enumsAreWrittenAsCodes() {
        val gson = Gson()
        val holder = Holder(VPNStatus.CONNECTED, VPNActionStyle.USER_START_PARAM_AD_SHOW, VPNStatusForLogic.BOOST, RatingReasonTypes.OTHER)
        val json = gson.toJson(holder)
        // Example: CONNECTED is 2, USER_START_PARAM_AD_SHOW is "adshow", BOOST is 0 and OTHER is
        // 4.
        assertEquals("{\"status\":2,\"style\":\"adshow\",\"logic\":0,\"reason\":4}", json)
        assertEquals(holder.all(), gson.fromJson(json, Holder::class.java).all())
        val unknown = gson.fromJson("{\"status\":0,\"style\":\"manual\",\"logic\":3,\"reason\":5}", Holder::class.java)
        assertEquals(listOf(null, null, null, null), unknown.all())
        val nulls = gson.fromJson("{\"status\":null,\"style\":null,\"logic\":null,\"reason\":null}", Holder::class.java)
        assertEquals(listOf(null, null, null, null), nulls.all())
        // Gson leaves null fields out unless serializeNulls is set.
        assertEquals("{}", gson.toJson(Holder(null, null, null, null)))
    }

    @Test
    fun keysLabelsAndChannels() {
        // Labels are string resources, so a Context is needed to read them.
        val context = RuntimeEnvironment.getApplication()
        assertEquals(
            listOf("cannot_connect=Cannot connect", "connect_interrupted=Connection keeps dropping",
                "poor_network=Slow network", "ad_loading_failed=Ads fail to load", "other=Other"),
            RatingReasonTypes.values().map { "${it.key}=${it.getLabel(context)}" })
        assertEquals(listOf(RatingReasonTypes.OTHER), RatingReasonTypes.values().filter { it.isOther })
        assertEquals(listOf("boost vpn true", "vpn vpn true", "general general false"),
            VPNStatusForLogic.values().map { "${it.key} ${it.channel} ${it.isActive}" })
    }
}
