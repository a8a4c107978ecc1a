/*
 * Opens the Intercom messenger only while the app config enables Intercom; otherwise the call
 * neither logs nor opens anything.
 */
package core.util

import android.content.Context
import com.valtavo.logic.core.config.AppConfig
import com.valtavo.logic.core.utils.LogUtil
import io.intercom.android.sdk.Intercom

object SupportLauncher {
    /** Opens the Intercom messenger while AppConfig has Intercom enabled. */
    fun openSupport(context: Context, fromMenu: Boolean) {
        if (!AppConfig.getInstance().isIntercomEnabled()) return
        LogUtil.logger.info("open support, from menu: $fromMenu")
        Intercom.client().displayMessenger()
    }
}
