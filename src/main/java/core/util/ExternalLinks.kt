/*
 * Opens the app's own store listing, found by its package name.
 */
package core.util

import android.content.Context
import android.net.Uri

object ExternalLinks {
    /** Opens the app's store page, in the store app or else on the web. */
    fun openLink(context: Context) {
        val id = context.packageName
        // UrlOpener.open returns false when nothing handles the market scheme; only then is the
        // web page tried.
        if (!UrlOpener.open(context, Uri.parse("market://details?id=$id"))) {
            UrlOpener.open(context, Uri.parse("https://play.google.com/store/apps/details?id=$id"))
        }
    }
}
