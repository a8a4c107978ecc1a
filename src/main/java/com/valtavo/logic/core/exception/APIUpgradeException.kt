/*
 * Wraps API upgrade info in a BaseException with code 35 and its message.
 */
package com.valtavo.logic.core.exception

import org.vpn.app.base.data.bean.ApiConfig

public class APIUpgradeException(public val apiUpgradeInfo: ApiConfig.ApiUpgradeInfo) : BaseException(
        35,
        apiUpgradeInfo.message
)
