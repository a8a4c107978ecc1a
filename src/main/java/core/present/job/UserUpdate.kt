/*
 * Loads the user the same forced-or-cached way: the API answer becomes a UserInfo of gid and id
 * plus the log level, is cached in last and arrives on the main thread.
 */
package core.present.job

import com.valtavo.logic.core.api.ApiClient
import core.model.UserInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

/**
 * Loads the user (gid, id) and the log level the server wants; unforced, a loaded user is
 * answered at once.
 */
class UserUpdate {
    class Request(val force: Boolean)

    class Result(val user: UserInfo, val logLevel: String?)

    @Volatile
    var last: Result? = null
        /**
         * Others may read the cached result, but only load writes it; it stays null until a first
         * load succeeds.
         */
        private set

    fun load(request: Request): Observable<Result> {
        val cached = last
        if (cached != null && !request.force) return Observable.just(cached)
        return ApiClient.getInstance().api().user()
            .map { Result(UserInfo(it.gid, it.id), it.logLevel).also { result -> last = result } }
            .observeOn(AndroidSchedulers.mainThread())
    }
}
