package app.events.log

import com.valtavo.logic.core.utils.FileLog as AppLog

/**
 * Every method writes one AppLog entry under the same tag with an empty message, so the methods
 * behave identically.
 */
object EventLogG {

    /**
     * The tag is unique to this object, so an entry identifies EventLogG but not which method
     * wrote it.
     */
    fun logEventA() {
        AppLog.log("CLSOGJaIqzLoIVFodJ", "")
    }

    fun logEventB() {
        AppLog.log("CLSOGJaIqzLoIVFodJ", "")
    }

    fun logEventC() {
        AppLog.log("CLSOGJaIqzLoIVFodJ", "")
    }

    fun logEventD() {
        AppLog.log("CLSOGJaIqzLoIVFodJ", "")
    }

    fun logEventE() {
        AppLog.log("CLSOGJaIqzLoIVFodJ", "")
    }

    fun logEventF() {
        AppLog.log("CLSOGJaIqzLoIVFodJ", "")
    }

    fun logEventG() {
        AppLog.log("CLSOGJaIqzLoIVFodJ", "")
    }

    fun logEventH() {
        AppLog.log("CLSOGJaIqzLoIVFodJ", "")
    }

    fun logEventI() {
        AppLog.log("CLSOGJaIqzLoIVFodJ", "")
    }

    fun logEventJ() {
        AppLog.log("CLSOGJaIqzLoIVFodJ", "")
    }

    fun logEventK() {
        AppLog.log("CLSOGJaIqzLoIVFodJ", "")
    }

    fun logEventL() {
        AppLog.log("CLSOGJaIqzLoIVFodJ", "")
    }

    fun logEventM() {
        AppLog.log("CLSOGJaIqzLoIVFodJ", "")
    }

    fun logEventN() {
        AppLog.log("CLSOGJaIqzLoIVFodJ", "")
    }

    fun logEventO() {
        AppLog.log("CLSOGJaIqzLoIVFodJ", "")
    }

    fun logEventP() {
        AppLog.log("CLSOGJaIqzLoIVFodJ", "")
    }

    fun logEventQ() {
        AppLog.log("CLSOGJaIqzLoIVFodJ", "")
    }

    fun logEventR() {
        AppLog.log("CLSOGJaIqzLoIVFodJ", "")
    }

    fun logEventS() {
        AppLog.log("CLSOGJaIqzLoIVFodJ", "")
    }
}
