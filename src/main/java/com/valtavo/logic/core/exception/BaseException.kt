/*
 * Base exception carrying an integer code together with the message passed to Exception.
 */
package com.valtavo.logic.core.exception

public open class BaseException(public open val code: Int, public override val message: String?) : Exception(message)
