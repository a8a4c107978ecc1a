package app.events.log

import com.valtavo.logic.core.utils.FileLog as AppLog

/**
 * Every method writes one AppLog entry under the same tag with an empty message, so the methods
 * behave identically.
 */
object EventLogF {

    /**
     * The tag is unique to this object, so an entry identifies EventLogF but not which of its
     * methods wrote it. Changing the tag here alone would split this object's entries.
     */
    fun logEventA() {
        AppLog.log("CLSNmSzjvdgDsOPNUtgXqkc", "")
    }

    fun logEventB() {
        AppLog.log("CLSNmSzjvdgDsOPNUtgXqkc", "")
    }

    fun logEventC() {
        AppLog.log("CLSNmSzjvdgDsOPNUtgXqkc", "")
    }

    fun logEventD() {
        AppLog.log("CLSNmSzjvdgDsOPNUtgXqkc", "")
    }

    fun logEventE() {
        AppLog.log("CLSNmSzjvdgDsOPNUtgXqkc", "")
    }

    fun logEventF() {
        AppLog.log("CLSNmSzjvdgDsOPNUtgXqkc", "")
    }

    fun logEventG() {
        AppLog.log("CLSNmSzjvdgDsOPNUtgXqkc", "")
    }

    fun logEventH() {
        AppLog.log("CLSNmSzjvdgDsOPNUtgXqkc", "")
    }

    fun logEventI() {
        AppLog.log("CLSNmSzjvdgDsOPNUtgXqkc", "")
    }

    fun logEventJ() {
        AppLog.log("CLSNmSzjvdgDsOPNUtgXqkc", "")
    }

    fun logEventK() {
        AppLog.log("CLSNmSzjvdgDsOPNUtgXqkc", "")
    }

    fun logEventL() {
        AppLog.log("CLSNmSzjvdgDsOPNUtgXqkc", "")
    }

    fun logEventM() {
        AppLog.log("CLSNmSzjvdgDsOPNUtgXqkc", "")
    }

    fun logEventN() {
        AppLog.log("CLSNmSzjvdgDsOPNUtgXqkc", "")
    }

    fun logEventO() {
        AppLog.log("CLSNmSzjvdgDsOPNUtgXqkc", "")
    }

    fun logEventP() {
        AppLog.log("CLSNmSzjvdgDsOPNUtgXqkc", "")
    }

    fun logEventQ() {
        AppLog.log("CLSNmSzjvdgDsOPNUtgXqkc", "")
    }

    fun logEventR() {
        AppLog.log("CLSNmSzjvdgDsOPNUtgXqkc", "")
    }

    fun logEventS() {
        AppLog.log("CLSNmSzjvdgDsOPNUtgXqkc", "")
    }

    fun logEventT() {
        AppLog.log("CLSNmSzjvdgDsOPNUtgXqkc", "")
    }

    fun logEventU() {
        AppLog.log("CLSNmSzjvdgDsOPNUtgXqkc", "")
    }

    fun logEventV() {
        AppLog.log("CLSNmSzjvdgDsOPNUtgXqkc", "")
    }
}
