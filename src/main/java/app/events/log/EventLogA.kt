package app.events.log

import com.valtavo.logic.core.utils.FileLog as AppLog

/**
 * Every method writes one AppLog entry under the same tag with an empty message, so the methods
 * behave identically.
 */
object EventLogA {

    /**
     * The tag differs from those of the other EventLog objects, so an entry can be traced to this
     * object but not to one particular method of it.
     */
    fun logEventA() {
        AppLog.log("CLSCixSLoQQpBAEjL", "")
    }

    fun logEventB() {
        AppLog.log("CLSCixSLoQQpBAEjL", "")
    }

    fun logEventC() {
        AppLog.log("CLSCixSLoQQpBAEjL", "")
    }

    fun logEventD() {
        AppLog.log("CLSCixSLoQQpBAEjL", "")
    }

    fun logEventE() {
        AppLog.log("CLSCixSLoQQpBAEjL", "")
    }

    fun logEventF() {
        AppLog.log("CLSCixSLoQQpBAEjL", "")
    }

    fun logEventG() {
        AppLog.log("CLSCixSLoQQpBAEjL", "")
    }

    fun logEventH() {
        AppLog.log("CLSCixSLoQQpBAEjL", "")
    }

    fun logEventI() {
        AppLog.log("CLSCixSLoQQpBAEjL", "")
    }

    fun logEventJ() {
        AppLog.log("CLSCixSLoQQpBAEjL", "")
    }

    fun logEventK() {
        AppLog.log("CLSCixSLoQQpBAEjL", "")
    }

    fun logEventL() {
        AppLog.log("CLSCixSLoQQpBAEjL", "")
    }

    fun logEventM() {
        AppLog.log("CLSCixSLoQQpBAEjL", "")
    }

    fun logEventN() {
        AppLog.log("CLSCixSLoQQpBAEjL", "")
    }

    fun logEventO() {
        AppLog.log("CLSCixSLoQQpBAEjL", "")
    }

    fun logEventP() {
        AppLog.log("CLSCixSLoQQpBAEjL", "")
    }

    fun logEventQ() {
        AppLog.log("CLSCixSLoQQpBAEjL", "")
    }

    fun logEventR() {
        AppLog.log("CLSCixSLoQQpBAEjL", "")
    }

    fun logEventS() {
        AppLog.log("CLSCixSLoQQpBAEjL", "")
    }

    fun logEventT() {
        AppLog.log("CLSCixSLoQQpBAEjL", "")
    }

    fun logEventU() {
        AppLog.log("CLSCixSLoQQpBAEjL", "")
    }

    fun logEventV() {
        AppLog.log("CLSCixSLoQQpBAEjL", "")
    }

    fun logEventW() {
        AppLog.log("CLSCixSLoQQpBAEjL", "")
    }

    fun logEventX() {
        AppLog.log("CLSCixSLoQQpBAEjL", "")
    }
}
