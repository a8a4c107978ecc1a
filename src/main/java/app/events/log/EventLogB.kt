package app.events.log

import com.valtavo.logic.core.utils.FileLog as AppLog

/**
 * Every method writes one AppLog entry under the same tag with an empty message, so the methods
 * behave identically.
 */
object EventLogB {

    /**
     * The tag is unique to this object, so an entry identifies EventLogB but not which method
     * wrote it.
     */
    fun logEventA() {
        AppLog.log("CLSGoZoVSZschgomHUQIz", "")
    }

    fun logEventB() {
        AppLog.log("CLSGoZoVSZschgomHUQIz", "")
    }

    fun logEventC() {
        AppLog.log("CLSGoZoVSZschgomHUQIz", "")
    }

    fun logEventD() {
        AppLog.log("CLSGoZoVSZschgomHUQIz", "")
    }

    fun logEventE() {
        AppLog.log("CLSGoZoVSZschgomHUQIz", "")
    }

    fun logEventF() {
        AppLog.log("CLSGoZoVSZschgomHUQIz", "")
    }

    fun logEventG() {
        AppLog.log("CLSGoZoVSZschgomHUQIz", "")
    }

    fun logEventH() {
        AppLog.log("CLSGoZoVSZschgomHUQIz", "")
    }

    fun logEventI() {
        AppLog.log("CLSGoZoVSZschgomHUQIz", "")
    }

    fun logEventJ() {
        AppLog.log("CLSGoZoVSZschgomHUQIz", "")
    }

    fun logEventK() {
        AppLog.log("CLSGoZoVSZschgomHUQIz", "")
    }

    fun logEventL() {
        AppLog.log("CLSGoZoVSZschgomHUQIz", "")
    }

    fun logEventM() {
        AppLog.log("CLSGoZoVSZschgomHUQIz", "")
    }

    fun logEventN() {
        AppLog.log("CLSGoZoVSZschgomHUQIz", "")
    }

    fun logEventO() {
        AppLog.log("CLSGoZoVSZschgomHUQIz", "")
    }

    fun logEventP() {
        AppLog.log("CLSGoZoVSZschgomHUQIz", "")
    }

    fun logEventQ() {
        AppLog.log("CLSGoZoVSZschgomHUQIz", "")
    }

    fun logEventR() {
        AppLog.log("CLSGoZoVSZschgomHUQIz", "")
    }

    fun logEventS() {
        AppLog.log("CLSGoZoVSZschgomHUQIz", "")
    }
}
