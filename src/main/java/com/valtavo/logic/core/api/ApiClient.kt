/*
 * Builds the Retrofit services for ApiService and SubscriptionService lazily. It rebuilds them
 * whenever the base URL changes, so callers get them from api() or getSubscriptionService() on
 * each use rather than keeping one. Every request passes through intercept, which reads the key
 * and account ids from the application at send time.
 */
package com.valtavo.logic.core.api

import com.valtavo.logic.core.application.LetsBaseApplication
import com.valtavo.logic.core.event.BusEvent
import com.valtavo.logic.core.event.EventType
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The API client: Retrofit services on OkHttp, calls subscribed on Schedulers.io(). Each request
 * carries the API key and the account's gid and rid.
 */
class ApiClient private constructor() {

    /**
     * The URL the current services were built for. It is null until the first build, so the first
     * call always builds.
     */
    private var baseUrl: String? = null
    private lateinit var apiService: ApiService
    private lateinit var subscriptionService: SubscriptionService

    fun api(): ApiService {
        build()
        return apiService
    }

    fun getSubscriptionService(): SubscriptionService {
        build()
        return subscriptionService
    }

    /** Builds the services for the current base URL (the setting `vpn.api.url` may point elsewhere). */
    @Synchronized
    private fun build() {
        val url = System.getProperty("vpn.api.url")
            ?: "https://" + LetsBaseApplication.INSTANCE.getConfig().configHost + "/"
        // If the URL is the same, the existing services are kept. Otherwise a new client and both
        // services are made, so a service fetched earlier keeps pointing at the old URL.
        if (url == baseUrl) return
        val client = OkHttpClient.Builder().addInterceptor { intercept(it) }.build()
        val retrofit = Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
        apiService = retrofit.create(ApiService::class.java)
        subscriptionService = retrofit.create(SubscriptionService::class.java)
        baseUrl = url
    }

    private fun intercept(chain: Interceptor.Chain): Response {
        val app = LetsBaseApplication.INSTANCE
        val request = chain.request().newBuilder()
            .header("X-Api-Key", app.getApiKey())
            .header("X-Gid", app.gidValue.toString())
            .header("X-Rid", app.ridValue.toString())
            .build()
        val response = chain.proceed(request)
        // peekBody(1) copies at most one byte without consuming the body, so the caller still
        // reads the whole answer. A length of 0 means the 200 came with no body.
        if (response.code == 200 && response.peekBody(1).contentLength() == 0L) {
            EventBus.getDefault().post(BusEvent(EventType.ON_API_MONITOR_INFO_RESULT_NULL, request.url.toString()))
        }
        return response
    }

    companion object {
        private val shared by lazy { ApiClient() }

        @JvmStatic
        fun getInstance(): ApiClient = shared
    }
}
