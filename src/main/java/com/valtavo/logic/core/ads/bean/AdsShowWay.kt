/*
 * The ways an ad type can be shown; AdsManager loads only banner, native and interstitial.
 */
package com.valtavo.logic.core.ads.bean

/**
 * How an ad of an AdsShowTypes is shown.
 */
enum class AdsShowWay {
    INTERSTITIAL_STYLE_AD,
    NATIVE_STYLE_AD,
    OPEN_APP_STYLE_AD,
    REWARDED_INTERSTITIAL_STYLE_AD,
    REWARD_STYLE_AD,
    BANNER_STYLE_AD
}
