/*
 * Uploads the file from FileLog.file() as a text/plain body and turns the API's answer into a
 * Result with its notice and log level, delivered on the main thread.
 */
package core.present.job

import com.valtavo.logic.core.api.ApiClient
import com.valtavo.logic.core.utils.FileLog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Sends the app's log file; the answer may carry a notice and the log level to use.
 */
class UploadLog {
    class Request

    class Result(val notice: String?, val logLevel: String?)

    fun execute(request: Request): Single<Result> {
        /**
         * defer resolves the file on each subscription, so a retry sends the log as it is by then;
         * a missing file is created empty first.
         */
        return Single.defer {
            val file = FileLog.file()
            if (!file.exists()) file.createNewFile()
            ApiClient.getInstance().api().uploadLog(file.asRequestBody("text/plain".toMediaType()))
                .map { Result(it.notice, it.logLevel) }
                .singleOrError()
        }.observeOn(AndroidSchedulers.mainThread())
    }
}
