/*
 * The action behind the Retry button of handleError's dialog, run after that dialog is dismissed.
 */
package core.ui.base

interface ErrorRetry {
    fun retry()
}
