package app.events.log

import com.valtavo.logic.core.utils.FileLog as AppLog

/**
 * Every method writes one AppLog entry under the same tag with an empty message, so the methods
 * behave identically.
 */
object EventLogE {

    /**
     * The tag is unique to this object, so an entry identifies EventLogE but not which method
     * wrote it.
     */
    fun logEventA() {
        AppLog.log("CLSNWMvqzEKWebFCJ", "")
    }

    fun logEventB() {
        AppLog.log("CLSNWMvqzEKWebFCJ", "")
    }

    fun logEventC() {
        AppLog.log("CLSNWMvqzEKWebFCJ", "")
    }

    fun logEventD() {
        AppLog.log("CLSNWMvqzEKWebFCJ", "")
    }

    fun logEventE() {
        AppLog.log("CLSNWMvqzEKWebFCJ", "")
    }

    fun logEventF() {
        AppLog.log("CLSNWMvqzEKWebFCJ", "")
    }

    fun logEventG() {
        AppLog.log("CLSNWMvqzEKWebFCJ", "")
    }

    fun logEventH() {
        AppLog.log("CLSNWMvqzEKWebFCJ", "")
    }

    fun logEventI() {
        AppLog.log("CLSNWMvqzEKWebFCJ", "")
    }

    fun logEventJ() {
        AppLog.log("CLSNWMvqzEKWebFCJ", "")
    }

    fun logEventK() {
        AppLog.log("CLSNWMvqzEKWebFCJ", "")
    }

    fun logEventL() {
        AppLog.log("CLSNWMvqzEKWebFCJ", "")
    }

    fun logEventM() {
        AppLog.log("CLSNWMvqzEKWebFCJ", "")
    }

    fun logEventN() {
        AppLog.log("CLSNWMvqzEKWebFCJ", "")
    }

    fun logEventO() {
        AppLog.log("CLSNWMvqzEKWebFCJ", "")
    }

    fun logEventP() {
        AppLog.log("CLSNWMvqzEKWebFCJ", "")
    }

    fun logEventQ() {
        AppLog.log("CLSNWMvqzEKWebFCJ", "")
    }

    fun logEventR() {
        AppLog.log("CLSNWMvqzEKWebFCJ", "")
    }

    fun logEventS() {
        AppLog.log("CLSNWMvqzEKWebFCJ", "")
    }
}
