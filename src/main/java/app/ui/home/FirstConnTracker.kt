package app.ui.home

import com.valtavo.logic.core.application.ADFreeBaseApplication
import vpnbase.analytics.EventParams
import vpnbase.analytics.EventReporter
import vpnbase.record.ConnectTimer

object FirstConnTracker {

    fun reportFirstConnection() {
        // Reports only while the stored "First_Conn_VPN_Success" flag is false or absent. This
        // method never sets that flag.
        val isFirstConnSuccess = ADFreeBaseApplication.store().getBoolean("First_Conn_VPN_Success", false)
        if (!isFirstConnSuccess) {
            val eventParams = EventParams()
            val firstConnTime = ConnectTimer.startTime()
            firstConnTime?.apply {
                // Elapsed milliseconds since the timer start. For example, a start of 1000 and now
                // of 4500 gives Time 3500. Time is omitted when startTime() is null.
                val eastTime = System.currentTimeMillis() - firstConnTime
                eventParams.put("Time", eastTime)
            }
            EventReporter.report(eventParams, 3, "Btn_Link")
            EventReporter.report(eventParams, 1, "af_Btn_Link")
        }
    }
}
