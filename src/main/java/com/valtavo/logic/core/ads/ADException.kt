package com.valtavo.logic.core.ads

/**
 * describe the exception during the process to load/show ad.
 *
 * @property errorCode the error code
 */
open class ADException(val errorCode: String, exceptionMessage: String) : Exception(exceptionMessage) {

    companion object {
        fun createConnectionError() =
            ADException("INNER_ERROR_CONNECTION", "failed cause by vpn status change")
    }

    /**
     * True only for the two no-fill codes and the code used by createConnectionError; any other or
     * unknown code is not recoverable.
     */
    fun isRecoverable(): Boolean {
        return errorCode == "ERROR_CODE_MEDIATION_NO_FILL" || errorCode == "ERROR_CODE_NO_FILL" || errorCode == "INNER_ERROR_CONNECTION"
    }
}
