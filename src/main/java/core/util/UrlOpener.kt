/*
 * Starts a view intent for a uri and reports whether any activity took it, so callers can try a
 * fallback.
 */
package core.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.valtavo.logic.core.utils.LogUtil

object UrlOpener {
    /** Opens [uri] in the app that handles it (the browser for web links); false if none does. */
    fun open(context: Context, uri: Uri): Boolean {
        return try {
            // FLAG_ACTIVITY_NEW_TASK lets this work with a non-activity context such as the
            // application.
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: ActivityNotFoundException) {
            LogUtil.logger.info("no app opens $uri")
            false
        }
    }
}
