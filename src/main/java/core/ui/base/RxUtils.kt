/*
 * One static helper that adds a subscription to a CompositeDisposable, so clearing that composite
 * disposes it too.
 */
package core.ui.base

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

object RxUtils {
    /** Keeps [disposable] in [composite], which the fragment clears with its view. */
    fun addTo(disposable: Disposable, composite: CompositeDisposable) {
        composite.add(disposable)
    }
}
