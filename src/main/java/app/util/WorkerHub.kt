/*
 * Runs one RxJava interval on the io scheduler that reloads AppConfig on every tick and logs each
 * success.
 */
package app.util

import com.valtavo.logic.core.config.AppConfig
import com.valtavo.logic.core.utils.LogUtil
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * The background worker: reloads AppConfig every [PERIOD_MINUTES], so changes of the config reach
 * the app while it runs. Started once.
 */
object WorkerHub {
    private const val PERIOD_MINUTES = 30L
    private var worker: Disposable? = null

    @Synchronized
    fun startWorker() {
        // The synchronized null check makes repeated calls a no-op; nothing here disposes the
        // subscription.
        if (worker != null) return
        // The first reload comes one period (30 minutes) after the start, not at the start.
        worker = Observable.interval(PERIOD_MINUTES, PERIOD_MINUTES, TimeUnit.MINUTES, Schedulers.io())
            .flatMap { AppConfig.getInstance().load().onErrorResumeNext { error: Throwable ->
                LogUtil.logger.info("worker config reload failed", error)
                // A failed reload is logged and swallowed so the interval keeps ticking; without
                // this, one error would end the worker for good.
                Observable.empty()
            } }
            .subscribe({ LogUtil.logger.info("worker reloaded config") }, { LogUtil.logger.info("worker stopped", it) })
    }
}
