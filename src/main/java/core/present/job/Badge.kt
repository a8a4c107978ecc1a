/*
 * Caches the unread count in one volatile field shared by load and update; a forced or first load
 * asks the API, caches the answer and delivers it on the main thread.
 */
package core.present.job

import com.valtavo.logic.core.api.ApiClient
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

/**
 * The number of unread notifications; unforced, a known count is answered at once. Reading a
 * notification updates it through [update].
 */
class Badge {
    class Request(val force: Boolean)

    class Result(val count: Int?)

    @Volatile
    private var last: Result? = null

    fun load(request: Request): Observable<Result> {
        // Read once into a local so the check and the emit see the same value; the cached path
        // skips observeOn, so it emits on the subscribing thread.
        val cached = last
        if (cached != null && !request.force) return Observable.just(cached)
        return ApiClient.getInstance().api().badge()
            .map { Result(it.count).also { result -> last = result } }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun update(count: Int) {
        last = Result(count)
    }
}
