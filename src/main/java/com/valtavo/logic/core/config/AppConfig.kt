/*
 * Keeps the latest config answer in memory and as JSON in MK under KEY. load() fetches and stores
 * it. The getters read through current(), which loads the stored JSON once per application
 * instance. store() compares the new answer with the old one and posts bus events when Intercom
 * support or the user's country changes.
 */
package com.valtavo.logic.core.config

import com.google.gson.Gson
import com.valtavo.logic.core.api.ApiClient
import com.valtavo.logic.core.application.LetsBaseApplication
import com.valtavo.logic.core.event.BusEvent
import com.valtavo.logic.core.event.EventType
import io.reactivex.rxjava3.core.Observable
import org.greenrobot.eventbus.EventBus
import org.vpn.app.base.data.bean.ApiConfig

/**
 * The API's config answer: the last one is kept in MK ("app_config") so that a start knows it at
 * once. Before any answer: no language, Intercom off, the country valid.
 */
class AppConfig private constructor() {

    private val gson = Gson()
    private var owner: LetsBaseApplication? = null
    /**
     * The in-memory answer. It is valid only for the application instance held in owner.
     */
    private var last: ApiConfig? = null

    fun load(): Observable<ApiConfig> =
        ApiClient.getInstance().api().config().doOnNext { store(it) }

    fun config(): ApiConfig? = current()

    fun getLanguage(): String? = current()?.language

    fun isIntercomEnabled(): Boolean = current()?.intercomEnabled ?: false

    fun isUserCountryValid(): Boolean = current()?.countryValid ?: true

    fun upgradeInfo(): ApiConfig.ApiUpgradeInfo? = current()?.upgrade

    private fun store(config: ApiConfig) {
        val old: ApiConfig?
        synchronized(this) {
            // The old answer is taken inside the same lock as the write, so each comparison below
            // sees the value being replaced.
            old = current()
            last = config
            try {
                // If MK or INSTANCE is not yet set up, the lateinit access throws. The answer is
                // then kept in memory only.
                LetsBaseApplication.MK.encode(KEY, gson.toJson(config))
            } catch (e: UninitializedPropertyAccessException) {
            }
        }
        // A missing old answer counts as Intercom off. A first answer with Intercom on therefore
        // posts the change.
        if ((old?.intercomEnabled ?: false) != config.intercomEnabled) {
            EventBus.getDefault().post(BusEvent(EventType.ON_APP_INTERCOM_SUPPORT_CHANGED))
        }
        // Before any answer the country counts as valid with no country code. A first answer with
        // any code, or with countryValid false, posts the change.
        if (old?.userCountry != config.userCountry || (old?.countryValid ?: true) != config.countryValid) {
            EventBus.getDefault().post(BusEvent(EventType.ON_APP_USER_COUNTRY_CHANGED))
        }
    }

    /** The answer of this application's start: read once from MK (when it is there). */
    @Synchronized
    private fun current(): ApiConfig? {
        try {
            val app = LetsBaseApplication.INSTANCE
            // A new application instance reloads from MK, which replaces whatever an older
            // instance held in last.
            if (app !== owner) {
                last = LetsBaseApplication.MK.decodeString(KEY, null)?.let { gson.fromJson(it, ApiConfig::class.java) }
                owner = app
            }
        } catch (e: UninitializedPropertyAccessException) {
        }
        return last
    }

    companion object {
        private const val KEY = "app_config"
        private val shared by lazy { AppConfig() }

        @JvmStatic
        fun getInstance(): AppConfig = shared
    }
}
