package com.valtavo.logic.core.manager.ads

open class ADException(val errorCode: String, exceptionMessage: String): Exception(exceptionMessage) {

    // True when the ad failed for lack of fill or because the connection changed
    fun isNoFillOrConnectionError(): Boolean {
        // Exact, case-sensitive match; any other code gives false.
        return this.errorCode == "ERROR_CODE_MEDIATION_NO_FILL" ||
                this.errorCode == "ERROR_CODE_NO_FILL" ||
                this.errorCode == "INNER_ERROR_CONNECTION"
    }

    companion object Factory {
        fun createVpnStatusError(): ADException {
            // Reuses a code that isNoFillOrConnectionError checks, so this error reports true
            // there.
            return ADException("INNER_ERROR_CONNECTION", "failed cause by vpn status change")
        }
    }
}
