/*
 * BaseException with a code from the caller and the fixed message "Rid Not Match".
 */
package com.valtavo.logic.core.exception

public class RidNotMatchException(public override val code: Int) : BaseException(
        code,
        "Rid Not Match"
)
