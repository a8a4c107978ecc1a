package app.events.log

import com.valtavo.logic.core.utils.FileLog as AppLog

/**
 * Every method writes one AppLog entry under the same tag with an empty message, so the methods
 * behave identically.
 */
object EventLogH {

    /**
     * The tag is unique to this object, so an entry identifies EventLogH but not which of its
     * methods wrote it.
     */
    fun logEventA() {
        AppLog.log("CLSPXsOuIZOAVfQJ", "")
    }

    fun logEventB() {
        AppLog.log("CLSPXsOuIZOAVfQJ", "")
    }

    fun logEventC() {
        AppLog.log("CLSPXsOuIZOAVfQJ", "")
    }

    fun logEventD() {
        AppLog.log("CLSPXsOuIZOAVfQJ", "")
    }

    fun logEventE() {
        AppLog.log("CLSPXsOuIZOAVfQJ", "")
    }

    fun logEventF() {
        AppLog.log("CLSPXsOuIZOAVfQJ", "")
    }

    fun logEventG() {
        AppLog.log("CLSPXsOuIZOAVfQJ", "")
    }

    fun logEventH() {
        AppLog.log("CLSPXsOuIZOAVfQJ", "")
    }

    fun logEventI() {
        AppLog.log("CLSPXsOuIZOAVfQJ", "")
    }

    fun logEventJ() {
        AppLog.log("CLSPXsOuIZOAVfQJ", "")
    }

    fun logEventK() {
        AppLog.log("CLSPXsOuIZOAVfQJ", "")
    }

    fun logEventL() {
        AppLog.log("CLSPXsOuIZOAVfQJ", "")
    }

    fun logEventM() {
        AppLog.log("CLSPXsOuIZOAVfQJ", "")
    }

    fun logEventN() {
        AppLog.log("CLSPXsOuIZOAVfQJ", "")
    }

    fun logEventO() {
        AppLog.log("CLSPXsOuIZOAVfQJ", "")
    }

    fun logEventP() {
        AppLog.log("CLSPXsOuIZOAVfQJ", "")
    }

    fun logEventQ() {
        AppLog.log("CLSPXsOuIZOAVfQJ", "")
    }

    fun logEventR() {
        AppLog.log("CLSPXsOuIZOAVfQJ", "")
    }

    fun logEventS() {
        AppLog.log("CLSPXsOuIZOAVfQJ", "")
    }

    fun logEventT() {
        AppLog.log("CLSPXsOuIZOAVfQJ", "")
    }

    fun logEventU() {
        AppLog.log("CLSPXsOuIZOAVfQJ", "")
    }
}
