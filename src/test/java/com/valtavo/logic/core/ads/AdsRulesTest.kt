/*
 * Checks the ad enums' fixed rules, their Gson form and which error codes count as recoverable,
 * with no server involved. Enums are written as numeric codes and read back with unknown codes
 * turning into null.
 */
package com.valtavo.logic.core.ads

import com.google.gson.Gson
import com.valtavo.logic.core.ads.bean.AdsFetchChannels
import com.valtavo.logic.core.ads.bean.AdsShowStep
import com.valtavo.logic.core.ads.bean.AdsShowTypes
import com.valtavo.logic.core.ads.bean.AdsShowTypes.*
import com.valtavo.logic.core.ads.bean.AdsShowWay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.valtavo.logic.core.manager.ads.ADException as ManagerADException
import org.junit.After
import testutil.TestApi

@RunWith(RobolectricTestRunner::class)
class AdsRulesTest {
    /** A fresh EventBus for the next test (see TestApi.resetBus). */
    @After
    fun freshBus() = TestApi.resetBus()


    @Test
    fun showTypeRules() {
        // Stat names add -h or -m for the high and medium channels; MAIN_DOWN on the default
        // channel gives "maindown" with no suffix.
        assertEquals("main-boost-h", MAIN_BOOST.getStatNameForChannel(AdsFetchChannels.FETCH_CHANNEL_HIGH))
        assertEquals("main-boost-m", MAIN_BOOST.getStatNameForChannel(AdsFetchChannels.FETCH_CHANNEL_MEDIUM))
        assertEquals("maindown", MAIN_DOWN.getStatNameForChannel(AdsFetchChannels.FETCH_CHANNEL_DEFAULT))
        assertEquals(AdsShowWay.BANNER_STYLE_AD, MAIN_DOWN_LINKED.showWay)
        assertEquals(AdsShowWay.NATIVE_STYLE_AD, OPEN_COLD_TIMEOUT.showWay)
        assertEquals(AdsShowWay.OPEN_APP_STYLE_AD, OPEN_HOT_FIRST.showWay)
        val withFallback = AdsShowTypes.values().filter { it.fallbackType != null }
        // Exactly these three types, in declaration order, have a fallback, and each one's
        // fallback is itself.
        assertEquals(listOf(OPEN_HOT_LINKED, LINK_EXTEND_X, LINK_EXTEND), withFallback)
        withFallback.forEach { assertEquals(it, it.fallbackType) }
        assertEquals(8L, MAIN_BOOST.cacheDuration)
        // Some types share an ad unit; OPEN_COLD_TIMEOUT has an empty one, which AdsJobsTest
        // relies on for a failing load.
        assertEquals(LINK_AFTER.adUnitId, CLOSE_BEFORE.adUnitId)
        assertEquals(MAIN_DOWN.adUnitId, MAIN_DOWN_LINKED.adUnitId)
        assertEquals("", OPEN_COLD_TIMEOUT.adUnitId)
        // fromCode gives null for an unknown code or for null instead of throwing; 20 is
        // MAIN_DOWN_NATIVE_LINKED.
        assertNull(AdsShowTypes.fromCode(7))
        assertNull(AdsShowTypes.fromCode(null))
        assertEquals(MAIN_DOWN_NATIVE_LINKED, AdsShowTypes.fromCode(20))
        assertNull(AdsFetchChannels.fromCode(3))
        assertNull(AdsShowStep.fromCode(-1))
    }

    /**
     * Nullable fields so Gson can write and read each enum, including missing or unknown values.
     */
    class Holder(val type: AdsShowTypes?, val channel: AdsFetchChannels?, val step: AdsShowStep?)

    @Test
    fun enumsAreWrittenAsCodes() {
        val gson = Gson()
        val json = gson.toJson(Holder(MAIN_DOWN_LINKED, AdsFetchChannels.FETCH_CHANNEL_MEDIUM, AdsShowStep.REWARD_EARNED))
        /**
         * The codes here: MAIN_DOWN_LINKED is 19, FETCH_CHANNEL_MEDIUM 1, REWARD_EARNED 2.
         */
        assertEquals("{\"type\":19,\"channel\":1,\"step\":2}", json)
        val back = gson.fromJson(json, Holder::class.java)
        assertEquals(MAIN_DOWN_LINKED, back.type)
        assertEquals(AdsFetchChannels.FETCH_CHANNEL_MEDIUM, back.channel)
        assertEquals(AdsShowStep.REWARD_EARNED, back.step)
        /**
         * Codes with no matching constant read back as null rather than failing the parse.
         */
        val unknown = gson.fromJson("{\"type\":9,\"channel\":7,\"step\":3}", Holder::class.java)
        assertNull(unknown.type)
        assertNull(unknown.channel)
        assertNull(unknown.step)
        val nulls = gson.fromJson("{\"type\":null,\"channel\":null,\"step\":null}", Holder::class.java)
        assertNull(nulls.type ?: nulls.channel ?: nulls.step)
        /**
         * Gson leaves null fields out by default, so an all-null holder becomes "{}".
         */
        assertEquals("{}", gson.toJson(Holder(null, null, null)))
    }

    @Test
    fun exceptionRecoverability() {
        // Both exception classes treat these three codes as recoverable.
        for (code in listOf("ERROR_CODE_NO_FILL", "ERROR_CODE_MEDIATION_NO_FILL", "INNER_ERROR_CONNECTION")) {
            assertTrue(ADException(code, "m").isRecoverable())
            assertTrue(ManagerADException(code, "m").isNoFillOrConnectionError())
        }
        // Matching is exact: the lower-case code and the empty code are not recoverable.
        for (code in listOf("ERROR_CODE_INVALID_REQUEST", "error_code_no_fill", "")) {
            assertFalse(ADException(code, "m").isRecoverable())
            assertFalse(ManagerADException(code, "m").isNoFillOrConnectionError())
        }
        // A connection error counts as recoverable, and its message names the VPN status change.
        val connection = ADException.createConnectionError()
        assertTrue(connection.isRecoverable())
        assertEquals("failed cause by vpn status change", connection.message)
        assertTrue(ManagerADException.createVpnStatusError().isNoFillOrConnectionError())
        // A load result built from a code alone has an empty message and takes its recoverability
        // from that code.
        val result = ADLoadResult("ERROR_CODE_NO_FILL")
        assertEquals("", result.message)
        assertTrue(result.isRecoverable())
    }
}
