/*
 * Starts VPN preparation on a background thread at platform start and supplies one lazily built
 * ApiInfo. initPlatform wraps the companion emitUnlock in an Observable on the io scheduler, with
 * ignoreResult and ignoreError as its consumers. getConfig builds its ApiInfo from fixed literals
 * on the first call and caches it in config.
 */
package com.norroro.mystery.unlock.application

import com.valtavo.logic.core.ads.bean.AdsShowTypes
import com.valtavo.logic.core.application.LetsBaseApplication
import com.valtavo.logic.core.api.model.ApiInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.schedulers.Schedulers
import vpnbase.proxy.control.VpnManager

class MysteryVPNApplication : LetsBaseApplication() {


    companion object {

        /**
         * Prepares VpnManager, then emits a single true and completes, so each subscriber gets
         * exactly one value.
         */
        fun emitUnlock(emitter: ObservableEmitter<Boolean>) {
            VpnManager.instance().prepare()
            emitter.onNext(true)
            emitter.onComplete()
        }

        /**
         * Empty consumer: the single true that emitUnlock emits is dropped, and nothing else reads
         * it.
         */
        fun ignoreResult(result: Boolean?) {

        }

        /**
         * Because this empty handler is passed as onError, a failure inside VpnManager.prepare is
         * swallowed. Without an error consumer, subscribe would send it to RxJava's global error
         * handler.
         */
        fun ignoreError(error: Throwable?) {

        }
    }

    /**
     * Cache for getConfig; stays null until the first call fills it.
     */
    private var config: ApiInfo? = null


    override fun initPlatform() {
        // Prepares the VPN manager in the background; result and errors are ignored.
        Observable.create(::emitUnlock)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(::ignoreResult, ::ignoreError)
    }

    override fun getConfig(): ApiInfo {
        // Built only on the first call, so every later caller gets the same shared ApiInfo
        // instance.
        if (config == null) {
            config = ApiInfo(
                false,
                "config.service.example",
                "203.0.113.1,203.0.113.2,203.0.113.3",
                "edge1.gateway.example",
                "203.0.113.4,203.0.113.5,203.0.113.6",
                "edge2.gateway.example",
                "203.0.113.5,203.0.113.7,203.0.113.6",
                "{\"status\":0,\"error\":\"\",\"list\":[{\"ip\":\"203.0.113.8\",\"country\":\"in\"},{\"ip\":\"203.0.113.9\",\"country\":\"hk\"},{\"ip\":\"203.0.113.10\",\"country\":\"tw\"},{\"ip\":\"203.0.113.11\",\"country\":\"us\"},{\"ip\":\"203.0.113.12\",\"country\":\"uk\"},{\"ip\":\"203.0.113.13\",\"country\":\"za\"},{\"ip\":\"203.0.113.14\",\"country\":\"sg\"}],\"version\":\"1630045887\",\"gid\":\"17137352\",\"rid\":\"33894838\"}",
                true,
                "api10",
                AdsShowTypes.MAIN_BOOST,
                AdsShowTypes.LINK_EXTEND,
                "ca-app-pub-0000000000000000~0000000000",
                true
            )
        }
        return config!!


    }
}
