/*
 * Loads the line list and keeps the last parsed list in memory. An unforced call with a list
 * already loaded answers at once, and a forced call sends that list's version to the API. Results
 * arrive on the main thread.
 */
package core.data.request

import com.valtavo.logic.core.api.ApiClient
import com.valtavo.logic.core.exception.BaseException
import core.model.LineList
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import retrofit2.HttpException

/**
 * Loads the line list. Unforced, a list already loaded is answered at once; forced, the API is
 * asked with the current version and an unchanged list ends in BaseException 304.
 */
class LinesRequest {
    class Params(val force: Boolean)

    class Result(private val lineList: LineList) {
        fun lineList(): LineList = lineList
    }

    /**
     * Volatile, so a list stored on an io thread is seen by the next execute on any thread.
     */
    @Volatile
    private var last: LineList? = null

    fun execute(params: Params): Observable<Result> {
        val cached = last
        if (cached != null && !params.force) {
            return Observable.just(Result(cached))
        }
        // With no list yet the version is null, and Retrofit leaves a null query parameter out of
        // the request.
        return ApiClient.getInstance().api().lines(cached?.version())
            .map { answer -> LineList(answer).also { last = it } }
            .onErrorResumeNext { error: Throwable ->
                if (error is HttpException && error.code() == 304) {
                    // Retrofit's Rx adapter raises HttpException for any non-2xx code. A 304 means
                    // the version sent is current, so last is kept as it is.
                    Observable.error(BaseException(304, "lines unchanged"))
                } else {
                    Observable.error(error)
                }
            }
            .map { Result(it) }
            .observeOn(AndroidSchedulers.mainThread())
    }
}
