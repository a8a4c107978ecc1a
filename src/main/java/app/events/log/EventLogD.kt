package app.events.log

import com.valtavo.logic.core.utils.FileLog as AppLog

/**
 * Every method writes one AppLog entry under the same tag with an empty message, so the methods
 * behave identically.
 */
object EventLogD {

    /**
     * The tag is unique to this object, so an entry identifies EventLogD but not which method
     * wrote it.
     */
    fun logEventA() {
        AppLog.log("CLSMeKjCnFDhjCuVaPwCGq", "")
    }

    fun logEventB() {
        AppLog.log("CLSMeKjCnFDhjCuVaPwCGq", "")
    }

    fun logEventC() {
        AppLog.log("CLSMeKjCnFDhjCuVaPwCGq", "")
    }

    fun logEventD() {
        AppLog.log("CLSMeKjCnFDhjCuVaPwCGq", "")
    }

    fun logEventE() {
        AppLog.log("CLSMeKjCnFDhjCuVaPwCGq", "")
    }

    fun logEventF() {
        AppLog.log("CLSMeKjCnFDhjCuVaPwCGq", "")
    }

    fun logEventG() {
        AppLog.log("CLSMeKjCnFDhjCuVaPwCGq", "")
    }

    fun logEventH() {
        AppLog.log("CLSMeKjCnFDhjCuVaPwCGq", "")
    }

    fun logEventI() {
        AppLog.log("CLSMeKjCnFDhjCuVaPwCGq", "")
    }

    fun logEventJ() {
        AppLog.log("CLSMeKjCnFDhjCuVaPwCGq", "")
    }

    fun logEventK() {
        AppLog.log("CLSMeKjCnFDhjCuVaPwCGq", "")
    }

    fun logEventL() {
        AppLog.log("CLSMeKjCnFDhjCuVaPwCGq", "")
    }

    fun logEventM() {
        AppLog.log("CLSMeKjCnFDhjCuVaPwCGq", "")
    }

    fun logEventN() {
        AppLog.log("CLSMeKjCnFDhjCuVaPwCGq", "")
    }

    fun logEventO() {
        AppLog.log("CLSMeKjCnFDhjCuVaPwCGq", "")
    }

    fun logEventP() {
        AppLog.log("CLSMeKjCnFDhjCuVaPwCGq", "")
    }

    fun logEventQ() {
        AppLog.log("CLSMeKjCnFDhjCuVaPwCGq", "")
    }

    fun logEventR() {
        AppLog.log("CLSMeKjCnFDhjCuVaPwCGq", "")
    }
}
