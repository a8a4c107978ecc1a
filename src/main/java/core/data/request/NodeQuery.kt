/*
 * Uses the config AppConfig already holds, unless the call is forced or none is known, in which
 * case it loads it from the API. Loading also stores the answer through AppConfig.load. The result
 * is delivered on the main thread.
 */
package core.data.request

import com.valtavo.logic.core.config.AppConfig
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import org.vpn.app.base.data.bean.ApiConfig

/**
 * Makes sure the config (the user's country and whether it is served) is known before the lines
 * are asked for; reloads it when forced.
 */
class NodeQuery {
    class Params(val force: Boolean)

    class Result(val config: ApiConfig)

    fun execute(params: Params): Observable<Result> {
        val known = AppConfig.getInstance().config()
        /**
         * Without an earlier answer, an unforced call still goes to the API.
         */
        val config = if (known != null && !params.force) Observable.just(known) else AppConfig.getInstance().load()
        return config.map { Result(it) }.observeOn(AndroidSchedulers.mainThread())
    }
}
