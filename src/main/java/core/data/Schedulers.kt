/*
 * Named like RxJava's Schedulers, so RxJava's class has to be written out in full. The line
 * requests run on the io scheduler.
 */
package core.data

import io.reactivex.rxjava3.core.Scheduler

object Schedulers {
    /** Where the line requests run. */
    fun scheduler(): Scheduler = io.reactivex.rxjava3.schedulers.Schedulers.io()
}
