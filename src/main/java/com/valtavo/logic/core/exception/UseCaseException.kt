/*
 * BaseException with a code, a message and a retry flag that defaults to false.
 */
package com.valtavo.logic.core.exception

public class UseCaseException(
    public override val code: Int,
    public override val message: String?,
    public val isRetryable: Boolean = false
) : BaseException(code, message)
