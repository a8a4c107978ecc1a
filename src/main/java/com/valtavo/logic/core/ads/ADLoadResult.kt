/*
 * An ADException built from an error code alone, without message text.
 */
package com.valtavo.logic.core.ads

class ADLoadResult(errorCode: String) : ADException(errorCode, "")
