package app.events.log

import com.valtavo.logic.core.utils.FileLog as AppLog

/**
 * Every method writes one AppLog entry under the same tag with an empty message, so the methods
 * behave identically.
 */
object EventLogC {

    /**
     * The tag is unique to this object, so an entry identifies EventLogC but not which method
     * wrote it.
     */
    fun logEventA() {
        AppLog.log("CLSJvSrknjAomtqnxlq", "")
    }

    fun logEventB() {
        AppLog.log("CLSJvSrknjAomtqnxlq", "")
    }

    fun logEventC() {
        AppLog.log("CLSJvSrknjAomtqnxlq", "")
    }

    fun logEventD() {
        AppLog.log("CLSJvSrknjAomtqnxlq", "")
    }

    fun logEventE() {
        AppLog.log("CLSJvSrknjAomtqnxlq", "")
    }

    fun logEventF() {
        AppLog.log("CLSJvSrknjAomtqnxlq", "")
    }

    fun logEventG() {
        AppLog.log("CLSJvSrknjAomtqnxlq", "")
    }

    fun logEventH() {
        AppLog.log("CLSJvSrknjAomtqnxlq", "")
    }

    fun logEventI() {
        AppLog.log("CLSJvSrknjAomtqnxlq", "")
    }

    fun logEventJ() {
        AppLog.log("CLSJvSrknjAomtqnxlq", "")
    }

    fun logEventK() {
        AppLog.log("CLSJvSrknjAomtqnxlq", "")
    }

    fun logEventL() {
        AppLog.log("CLSJvSrknjAomtqnxlq", "")
    }

    fun logEventM() {
        AppLog.log("CLSJvSrknjAomtqnxlq", "")
    }

    fun logEventN() {
        AppLog.log("CLSJvSrknjAomtqnxlq", "")
    }

    fun logEventO() {
        AppLog.log("CLSJvSrknjAomtqnxlq", "")
    }

    fun logEventP() {
        AppLog.log("CLSJvSrknjAomtqnxlq", "")
    }

    fun logEventQ() {
        AppLog.log("CLSJvSrknjAomtqnxlq", "")
    }

    fun logEventR() {
        AppLog.log("CLSJvSrknjAomtqnxlq", "")
    }
}
