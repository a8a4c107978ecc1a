/*
 * Declares the API endpoints as Retrofit calls returning Observables, relative to ApiClient's base
 * URL. Each emits one parsed answer or an error.
 */
package com.valtavo.logic.core.api

import com.valtavo.logic.core.api.model.ApiAnswers
import com.valtavo.logic.core.api.request.Subscriptions
import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody
import org.vpn.app.base.data.bean.ApiConfig
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    @GET("config")
    fun config(): Observable<ApiConfig>

    /** Answers 304 when [version] is the current one. */
    @GET("lines")
    fun lines(@Query("version") version: String?): Observable<ApiAnswers.Lines>

    @GET("user")
    fun user(): Observable<ApiAnswers.User>

    @GET("notifications")
    fun notifications(): Observable<ApiAnswers.Notifications>

    @GET("notifications/badge")
    fun badge(): Observable<ApiAnswers.Badge>

    /**
     * The id goes into the path, so marking id 7 posts to notifications/7/read.
     */
    @POST("notifications/{id}/read")
    fun markRead(@Path("id") id: Long): Observable<ApiAnswers.Badge>

    /**
     * The log is sent as a raw body, so the caller chooses its media type.
     */
    @POST("log")
    fun uploadLog(@Body log: RequestBody): Observable<ApiAnswers.Log>

    @POST("push/token")
    fun pushToken(@Body token: ApiAnswers.PushToken): Observable<ApiAnswers.Push>
}

/**
 * Built from the same Retrofit instance as ApiService, so it shares its URL and headers.
 */
interface SubscriptionService {
    @POST("subscriptions")
    fun getSubscriptions(@Body request: Subscriptions.Request): Observable<Subscriptions.Response>
}
