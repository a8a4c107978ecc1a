/*
 * This bus event carries the VPN status before and after a change.
 */
package com.valtavo.logic.core.event

import com.valtavo.logic.core.proxy.VPNStatus

class VpnStatusChangedEvent(val oldStatus: VPNStatus, val newStatus: VPNStatus) :
    BusEvent(EventType.ON_VPN_STATUS_CHANGED)
