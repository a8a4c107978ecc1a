/*
 * Enumerates the ad display scenes and derives per-scene settings: ad style, statistics name,
 * fallback scene, cache duration and ad unit id. Four of the five properties are exhaustive when
 * expressions over the constants, so adding a constant fails to compile until each one is
 * extended. The integer codes are the JSON form: the Serializer writes a scene as its code, and
 * fromCode maps a code back. cacheDuration and fallbackType consult AdConfig, VpnManager or app
 * resources on every read instead of storing a value.
 */
package com.valtavo.logic.core.ads.bean

import java.lang.reflect.Type
import com.valtavo.logic.core.application.LetsBaseApplication
import com.valtavo.logic.core.proxy.VPNStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import com.valtavo.logic.core.R
import vpnbase.proxy.control.VpnManager
import com.valtavo.logic.core.ads.AdConfig

/**
 * 广告展示场景
 *
 * @property showWay AdsShowWay 广告样式
 * @property statName String 上报用的统计名
 * @property cacheDuration Long cache这个广告的最大时间
 * @property adUnitId String 当前广告展示时使用的ad unit ID
 *
 */
@JsonAdapter(AdsShowTypes.Serializer::class)
enum class AdsShowTypes(val code: Int) {
    /**
     * 冷启动，已连接
     */
    OPEN_COLD_LINKED(0),

    /**
     * 冷启动，未连接
     */
    OPEN_COLD_UNLINK(1),

    /**
     * 冷启动，首次激活
     */
    OPEN_COLD_FIRST(2),

    /**
     * 冷启动，超时后
     */
    OPEN_COLD_TIMEOUT(3),

    /**
     * 热启动，已连接
     */
    OPEN_HOT_LINKED(4),

    /**
     * 热启动，未连接
     */
    OPEN_HOT_UNLINK(5),

    /**
     * 热启动，首次激活
     */
    @Suppress("unused")
    OPEN_HOT_FIRST(6),

    /**
     * 连接后台进入前
     */
    LINK_AFTER(8),

    /**
     * 连接加速X（激励插屏广告版）
     */
    @Suppress("unused")
    LINK_BOOST_X(10),

    /**
     * 连接加速X（主动点击版）
     */
    MAIN_BOOST_X(11),

    /**
     * 连接加速（激励视屏广告版）
     */
    MAIN_BOOST(12),

    /**
     * 连接广告（插屏广告版）
     */
    LINK_SIMPLE(13),

    /**
     * 已连接加时X（激励插屏广告版）
     */
    LINK_EXTEND_X(14),

    /**
     * 已连接加时（激励视屏广告版）
     */
    LINK_EXTEND(15),

    /**
     * 关闭前
     */
    CLOSE_BEFORE(16),

    /**
     * 首页下方（bannder广告版）
     */
    MAIN_DOWN(17),

    /**
     * 首页下方（native广告版）
     */
    MAIN_DOWN_NATIVE(18),

    /**
     * 首页下方（bannder广告版，已连接）
     */
    MAIN_DOWN_LINKED(19),

    /**
     * 首页下方（native广告版，已连接）
     */
    MAIN_DOWN_NATIVE_LINKED(20);

    companion object {
        /**
         * Codes are not contiguous: 7 and 9 belong to no constant, so fromCode(7), like a null or
         * unknown code, returns null.
         */
        fun fromCode(code: Int?): AdsShowTypes? {
            return values().firstOrNull { it.code == code }
        }
    }

    /**
     * Hooked in by the JsonAdapter annotation, so Gson uses it wherever AdsShowTypes appears.
     * Renumbering a constant changes both what is written and what existing JSON decodes to.
     */
    class Serializer : JsonDeserializer<AdsShowTypes>, JsonSerializer<AdsShowTypes> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): AdsShowTypes? {
            // The number is truncated to Int before lookup, so 12.7 decodes as MAIN_BOOST just as
            // 12 does.
            return fromCode(json?.asNumber?.toInt())
        }

        override fun serialize(
            src: AdsShowTypes?,
            typeOfSrc: Type?,
            context: JsonSerializationContext
        ): JsonElement {
            // A null src has a null code, which the context serializes as JSON null.
            return context.serialize(src?.code)
        }
    }


    /**
     * Adds a suffix only for the two higher channels: MAIN_BOOST gives "main-boost-h" for
     * FETCH_CHANNEL_HIGH, "main-boost-m" for FETCH_CHANNEL_MEDIUM and plain "main-boost" for
     * FETCH_CHANNEL_DEFAULT.
     */
    fun getStatNameForChannel(adsFetchChannels: AdsFetchChannels): String {
        return when (adsFetchChannels) {
            AdsFetchChannels.FETCH_CHANNEL_HIGH -> statName + "-h"
            AdsFetchChannels.FETCH_CHANNEL_MEDIUM -> statName + "-m"
            AdsFetchChannels.FETCH_CHANNEL_DEFAULT -> statName
        }
    }

    /**
     * Cold opens use the interstitial style, except OPEN_COLD_TIMEOUT, which is native. Hot opens
     * use the open-app style, the three X variants use the rewarded interstitial style, and
     * MAIN_BOOST and LINK_EXTEND use the reward style.
     */
    val showWay
        get() = when (this) {
            OPEN_COLD_LINKED -> AdsShowWay.INTERSTITIAL_STYLE_AD
            OPEN_COLD_UNLINK -> AdsShowWay.INTERSTITIAL_STYLE_AD
            OPEN_COLD_FIRST -> AdsShowWay.INTERSTITIAL_STYLE_AD
            OPEN_COLD_TIMEOUT -> AdsShowWay.NATIVE_STYLE_AD
            OPEN_HOT_LINKED -> AdsShowWay.OPEN_APP_STYLE_AD
            OPEN_HOT_UNLINK -> AdsShowWay.OPEN_APP_STYLE_AD
            OPEN_HOT_FIRST -> AdsShowWay.OPEN_APP_STYLE_AD
            LINK_AFTER -> AdsShowWay.INTERSTITIAL_STYLE_AD
            LINK_BOOST_X -> AdsShowWay.REWARDED_INTERSTITIAL_STYLE_AD
            MAIN_BOOST_X -> AdsShowWay.REWARDED_INTERSTITIAL_STYLE_AD
            MAIN_BOOST -> AdsShowWay.REWARD_STYLE_AD
            LINK_SIMPLE -> AdsShowWay.INTERSTITIAL_STYLE_AD
            LINK_EXTEND_X -> AdsShowWay.REWARDED_INTERSTITIAL_STYLE_AD
            LINK_EXTEND -> AdsShowWay.REWARD_STYLE_AD
            CLOSE_BEFORE -> AdsShowWay.INTERSTITIAL_STYLE_AD
            MAIN_DOWN -> AdsShowWay.BANNER_STYLE_AD
            MAIN_DOWN_NATIVE -> AdsShowWay.NATIVE_STYLE_AD
            MAIN_DOWN_LINKED -> AdsShowWay.BANNER_STYLE_AD
            MAIN_DOWN_NATIVE_LINKED -> AdsShowWay.NATIVE_STYLE_AD
        }

    /**
     * Base statistics name, to which getStatNameForChannel adds the channel suffix. The
     * bottom-slot names begin with "maindown", with no hyphen between main and down.
     */
    val statName
        get() = when (this) {
            OPEN_COLD_LINKED -> "open-cold-linked"
            OPEN_COLD_UNLINK -> "open-cold-unlink"
            OPEN_COLD_FIRST -> "open-cold-first"
            OPEN_COLD_TIMEOUT -> "open-cold-timeout"
            OPEN_HOT_LINKED -> "open-hot-linked"
            OPEN_HOT_UNLINK -> "open-hot-unlink"
            OPEN_HOT_FIRST -> "open-hot-first"
            LINK_AFTER -> "link-after"
            LINK_BOOST_X -> "link-boost-x"
            MAIN_BOOST_X -> "main-boost-x"
            MAIN_BOOST -> "main-boost"
            LINK_SIMPLE -> "link-simple"
            LINK_EXTEND_X -> "link-extend-x"
            LINK_EXTEND -> "link-extend"
            CLOSE_BEFORE -> "close-before"
            MAIN_DOWN -> "maindown"
            MAIN_DOWN_NATIVE -> "maindown-native"
            MAIN_DOWN_LINKED -> "maindown-linked"
            MAIN_DOWN_NATIVE_LINKED -> "maindown-native-linked"
        }

    /**
     * Only LINK_EXTEND, LINK_EXTEND_X and OPEN_HOT_LINKED yield a non-null value, and each yields
     * itself; all other scenes yield null.
     */
    val fallbackType: AdsShowTypes?
        get() {
            return when (this) {
                LINK_EXTEND -> LINK_EXTEND
                LINK_EXTEND_X -> LINK_EXTEND_X
                MAIN_BOOST_X -> {
                    LetsBaseApplication.currentApp().resources.getBoolean(R.bool.is_support_boost)
                    null
                }
                MAIN_BOOST -> {
                    LetsBaseApplication.currentApp().resources.getBoolean(R.bool.is_support_boost)
                    null
                }
                LINK_SIMPLE -> {
                    if (VpnManager.instance().connectionState()
                            .status() == VPNStatus.CONNECTED
                    ) {
                        if (VpnManager.instance().hasRemainingTime()) {
                            val remainingTime =
                                VpnManager.instance().remainingTime()
                            val threshold = AdConfig.getInstance().threshold()
                            return when {
                                remainingTime < threshold -> {
                                    null
                                }
                                remainingTime == threshold -> {
                                    null
                                }
                                else -> {
                                    null
                                }
                            }
                        }
                    }

                    null
                }

                OPEN_COLD_LINKED -> {
                    null
                }

                OPEN_COLD_UNLINK, OPEN_COLD_FIRST -> {
                    null
                }
                OPEN_COLD_TIMEOUT -> {
                    null
                }
                OPEN_HOT_LINKED -> {
                    OPEN_HOT_LINKED
                }
                OPEN_HOT_UNLINK, OPEN_HOT_FIRST, LINK_AFTER, LINK_BOOST_X -> {
                    null
                }
                CLOSE_BEFORE -> null
                MAIN_DOWN, MAIN_DOWN_NATIVE, MAIN_DOWN_LINKED, MAIN_DOWN_NATIVE_LINKED -> null
            }
        }


    /**
     * Taken from AdConfig.durationFor for this scene, falling back to 8 when that returns null. It
     * is read fresh on every access.
     */
    val cacheDuration: Long
        get() =
            AdConfig.getInstance().durationFor(this) ?: 8
    /**
     * Several scenes share a unit id. The three cold opens, LINK_AFTER, LINK_SIMPLE and
     * CLOSE_BEFORE use one; the three hot opens use another; the three X variants another; and
     * MAIN_BOOST and LINK_EXTEND another. The banner and native bottom slots each use one id per
     * style, whatever the connection state.
     */
    val adUnitId: String
        get() = when (this) {
            OPEN_COLD_LINKED, OPEN_COLD_UNLINK, OPEN_COLD_FIRST -> "ca-app-pub-3940256099942544/1033173712"
            OPEN_HOT_LINKED, OPEN_HOT_UNLINK, OPEN_HOT_FIRST -> "ca-app-pub-3940256099942544/3419835294"
            LINK_AFTER -> "ca-app-pub-3940256099942544/1033173712"
            LINK_BOOST_X, MAIN_BOOST_X -> "ca-app-pub-3940256099942544/5354046379"
            MAIN_BOOST -> "ca-app-pub-3940256099942544/5224354917"
            LINK_SIMPLE -> "ca-app-pub-3940256099942544/1033173712"
            LINK_EXTEND_X -> "ca-app-pub-3940256099942544/5354046379"
            LINK_EXTEND -> "ca-app-pub-3940256099942544/5224354917"
            CLOSE_BEFORE -> "ca-app-pub-3940256099942544/1033173712"
            MAIN_DOWN -> "ca-app-pub-3940256099942544/6300978111"
            MAIN_DOWN_NATIVE -> "ca-app-pub-3940256099942544/2247696110"
            MAIN_DOWN_LINKED -> "ca-app-pub-3940256099942544/6300978111"
            MAIN_DOWN_NATIVE_LINKED -> "ca-app-pub-3940256099942544/2247696110"
            OPEN_COLD_TIMEOUT -> ""
        }


}
