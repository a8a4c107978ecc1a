/*
 * Sends a first-connection click event to analytics while the stored first-success flag is still
 * false. When the connect timer has a start time, the event carries the milliseconds elapsed since
 * then.
 */
package app.ui.home

import com.valtavo.logic.core.application.LetsBaseApplication
import com.valtavo.logic.core.tracking.EventUploader
import com.valtavo.logic.core.tracking.Props
import vpnbase.record.ConnectTimer

object FirstConnTracker {

    fun reportFirstConnection() {
        val isFirstConnSuccess = LetsBaseApplication.store().getBoolean("First_Conn_VPN_Success", false)
        if (!isFirstConnSuccess) {
            val eventParams = Props()
            val firstConnTime = ConnectTimer.startTime()
            // A null start time sends the event with no Time entry.
            firstConnTime?.apply {
                val elapsedTime = System.currentTimeMillis() - firstConnTime
                eventParams.put("Time", elapsedTime)
            }
            EventUploader.upload(eventParams, EventUploader.APPSFLYER or EventUploader.FIREBASE, "Btn_Link")
            // The same properties go once to AppsFlyer and Firebase combined, then to AppsFlyer
            // alone under a separate name.
            EventUploader.upload(eventParams, EventUploader.APPSFLYER, "af_Btn_Link")
        }
    }
}
