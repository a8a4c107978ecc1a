/*
 * Wraps the Play services advertising id lookup in an Observable that runs on the io scheduler and
 * emits the id once.
 */
package com.valtavo.logic.core.ads

import com.valtavo.logic.core.application.LetsBaseApplication
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import com.google.android.gms.ads.identifier.AdvertisingIdClient as GmsAdvertisingIdClient

object AdvertisingIdClient {
    /** The device's advertising id, read off the main thread as the SDK requires. */
    fun getGoogleAdIdAsync(): Observable<String> =
        Observable.fromCallable { GmsAdvertisingIdClient.getAdvertisingIdInfo(LetsBaseApplication.getAppContext()).id }
            .subscribeOn(Schedulers.io())
}
