/*
 * Fetches the FCM token and registers it with the API, emitting the API's ok flag. The chain is
 * cold, so nothing happens until a subscriber comes. Every subscription asks Firebase again and
 * posts again.
 */
package com.valtavo.logic.core.api.data.push

import com.google.firebase.messaging.FirebaseMessaging
import com.valtavo.logic.core.api.ApiClient
import com.valtavo.logic.core.api.model.ApiAnswers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The push registration: sends the FCM token to the API.
 */
class PushHolder private constructor() {

    /** Emits whether the API took the token. */
    fun init(): Observable<Boolean> =
        Observable.create<String> { emitter ->
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                val token = if (task.isSuccessful) task.result else null
                // A task that succeeded but has a null result is treated like a failure.
                if (token != null) {
                    emitter.onNext(token)
                    emitter.onComplete()
                } else {
                    // tryOnError drops the error instead of sending it to the global handler when
                    // the subscriber has already gone.
                    emitter.tryOnError(task.exception ?: IllegalStateException("no FCM token"))
                }
            }
        }.subscribeOn(Schedulers.io())
            .flatMap { ApiClient.getInstance().api().pushToken(ApiAnswers.PushToken(it)) }
            .map { it.ok }

    /**
     * One shared instance, created on first use.
     */
    companion object {
        private val shared by lazy { PushHolder() }

        @JvmStatic
        fun getInstance(): PushHolder = shared
    }
}
